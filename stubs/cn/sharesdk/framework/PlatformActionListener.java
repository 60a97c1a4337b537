package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * Stand-in for ShareSDK's cn.sharesdk.framework.PlatformActionListener (result of a share); the
 * stand-in never shares, so it is never called.
 */
public interface PlatformActionListener {

	void onComplete(Platform platform, int action, HashMap<String, Object> res);

	void onError(Platform platform, int action, Throwable t);

	void onCancel(Platform platform, int action);
}
