/*
 * Callback that reports a success flag together with an integer result identifier.
 */
package app.callback;

public interface StateCallback {

	public void onStateChanged(boolean isSuccess, int resultId);
	
}
