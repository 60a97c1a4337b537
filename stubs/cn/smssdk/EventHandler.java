package cn.smssdk;

/**
 * Stand-in for the Mob SMS SDK's cn.smssdk.EventHandler: receives the answers of {@link SMSSDK},
 * off the UI thread.
 */
public abstract class EventHandler {

	public abstract void afterEvent(int event, int result, Object data);
}
