package com.easemob;

/**
 * Stand-in for the Easemob SDK's com.easemob.EMCallBack (result of a chat call).
 */
public interface EMCallBack {

	void onError(int code, String message);
}
