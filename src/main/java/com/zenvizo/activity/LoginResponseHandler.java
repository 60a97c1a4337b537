/*
 * Handles the login reply in LoginActivity. ResponseParser.loginMessage turns the body into a
 * localized message, and only a message equal to the login-success string counts as success: the
 * password and mobile go into preferences, the parsed User is saved through UserStorage and on the
 * application, and loadCurrency is called. Any other message shows a login-failed toast.
 */
package com.zenvizo.activity;

import com.zenvizo.R;
import com.zenvizo.model.User;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

import app.util.ResponseParser;
import app.util.PreferenceUtils;
import app.util.ToastUtil;
import app.util.UserStorage;

class LoginResponseHandler extends AsyncHttpResponseHandler {
	
	private final String mobile;
	private final String password;
	
	final LoginActivity activity;
	
	/**
	 * The arguments come as password then mobile, the reverse of the field order; swapping them at
	 * a call site would store each value under the other preference key.
	 */
	LoginResponseHandler(LoginActivity activity, String password, String mobile) {
		super();
		this.activity = activity;
		this.mobile = mobile;
		this.password = password;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		activity.progressDialog.dismiss();
		String jsonString = new String(responseBody);
		String message = ResponseParser.loginMessage(activity, jsonString);
		if (message.equals(activity.getString(R.string.login_success_string))) {
			// 保存密码
			PreferenceUtils.put(activity, "password",
					password);
			// 保存电话号码 
			PreferenceUtils.put(activity, "mob", mobile);
			User myUser = ResponseParser.parseUser(jsonString);
			// 保存用户信息
			UserStorage.saveUser(activity.getApplicationContext(),
					myUser);

			// 保存在应用程序中
			activity.app.setUser(myUser);

			// 获取推广码
			activity.loadCurrency();
		} else {
			ToastUtil.showToast(activity,
					activity.getString(R.string.login_failed_string));
		}
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		ToastUtil.showToast(activity, activity.getString(R.string.get_data_err));
		activity.progressDialog.dismiss();
	}
}
