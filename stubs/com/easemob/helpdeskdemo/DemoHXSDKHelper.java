package com.easemob.helpdeskdemo;

import android.content.Context;

import com.easemob.EMCallBack;

/**
 * Stand-in for the Easemob helpdesk demo's chat helper (com.easemob.helpdeskdemo.DemoHXSDKHelper, on
 * com.easemob.applib.controller.HXSDKHelper): keeps the chat user name and password it is given; there is
 * no chat service here, so a logout answers an error.
 */
public class DemoHXSDKHelper {

	private String userName;
	private String password;

	public void onInit(Context context) {
	}

	public String getHXId() {
		return userName;
	}

	public String getPassword() {
		return password;
	}

	public void setHXId(String userName) {
		this.userName = userName;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void logout(EMCallBack callBack) {
		callBack.onError(-1, "chat service not available here");
	}
}
