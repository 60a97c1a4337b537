/*
 * Background re-login for MainActivity with no visible feedback. A reply matching the
 * login-success string stores the credentials and the parsed User in preferences, UserStorage and
 * the application; a reply matching the account-not-correct string clears the "id" preference and
 * the application's user. Any other message, or a transport failure, changes nothing.
 */
package com.zenvizo.activity;

import com.zenvizo.R;
import com.zenvizo.model.User;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

import app.util.ResponseParser;
import app.util.PreferenceUtils;
import app.util.UserStorage;

class MainLoginResponseHandler extends AsyncHttpResponseHandler {
	
	private final String mobile;
	private final String password;
	final MainActivity activity;
	
	MainLoginResponseHandler(MainActivity activity,String password,String mobile) {
		super();
		this.activity = activity;
		this.mobile = mobile;
		this.password = password;
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		String jsonString = new String(responseBody);
		String message = ResponseParser.loginMessage(activity, jsonString);

		if (message.equals(activity.getString(R.string.login_success_string))) {
			// 保存账号密码
			PreferenceUtils.put(activity,
					"password", password);
			PreferenceUtils.put(activity, "mob",
					mobile);
			/**
			 * 保存用户信息
			 */
			User myUser = ResponseParser.parseUser(jsonString);
			UserStorage.saveUser(activity.getApplicationContext(), myUser);

			// 保存在应用程序中
			activity.app.setUser(myUser);
		} else if (message
				.equals(activity.getString(R.string.account_not_correct_string))) {
			// Clearing both the stored id and the in-memory user keeps them consistent after the
			// account is rejected.
			PreferenceUtils.put(activity, "id", null);
			activity.app.setUser(null);
		}
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
	}
}
