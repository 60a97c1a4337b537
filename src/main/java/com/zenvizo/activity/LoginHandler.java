/*
 * Handles a login response for FillOrderActivity. Success means the parsed message equals the
 * localized success string. In that case the parsed user is saved, set on the app and the
 * activity, and its rank is applied. Any other message clears the cached login and both user
 * references.
 */
package com.zenvizo.activity;

import com.zenvizo.R;
import com.zenvizo.model.User;
import com.loopj.android.http.AsyncHttpResponseHandler;

import app.util.ResponseParser;
import app.util.ToastUtil;
import app.util.UserStorage;

import org.apache.http.Header;

/**
 * 登录响应处理
 */
class LoginHandler extends AsyncHttpResponseHandler {
	final FillOrderActivity activity;
	
	LoginHandler(FillOrderActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		// hidden dialog
		activity.progressDialog.dismiss();

				String content = new String(responseBody);
				// loginMsg is dereferenced just below, so loginMessage must not return null.
				String loginMsg = ResponseParser.loginMessage(activity, content);
				// if login succeed
				if (loginMsg.equals(activity.getString(R.string.login_success_string))) {
					activity.user = ResponseParser.parseUser(content);
					UserStorage.saveUser(activity.getApplicationContext(), activity.user);
					
					activity.app.setUser(activity.user);
					activity.applyUserRank(activity.user);
					// subtractButton and addButton get this click handler only here, after a
					// successful login.
					activity.subtractButton.setOnClickListener(activity);
					activity.addButton.setOnClickListener(activity);
				}
				else {
					// clear cache
					activity.clearLoginCache();
					activity.app.setUser(null);
					activity.user = null;
					ToastUtil.showToast(activity, activity.getString(R.string.login_failed_string));
				}
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		activity.progressDialog.dismiss();
		ToastUtil.showToast(activity, activity.getString(R.string.get_data_err));
	}
}
