/*
 * Handles the reply to changing the display alias in NameResetActivity. When resetMessage yields
 * the reset-success string, it shows that string, stores the alias in preferences, updates the
 * activity's user object, hands that user to the application and closes the screen; otherwise it
 * shows the reset-failed toast.
 */
package com.zenvizo.activity;

import com.zenvizo.R;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

import app.util.ResponseParser;
import app.util.PreferenceUtils;
import app.util.ToastUtil;

class NameResetResponseHandler extends AsyncHttpResponseHandler {
	
	final NameResetActivity activity;
	private final String alias;
	
	NameResetResponseHandler(NameResetActivity activity, String alias) {
		super();
		this.activity = activity;
		this.alias = alias;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		String jsonString = new String(responseBody);
		String message = ResponseParser.resetMessage(activity, jsonString);

		if (message.equals(activity.getResources().getString(
				R.string.reset_success_string))) {
			ToastUtil.showToast(activity, activity.getResources().getString(R.string.reset_success_string));
			PreferenceUtils.put(activity, "alias", alias);
			// activity.user and its center must be non-null here; the same updated object then
			// goes to the application so both hold the new alias.
			activity.user.getCenter().setAlias(alias);

			// 保存在应用程序中
			activity.app.setUser(activity.user);
			// 关闭本页面并返回
			activity.finish();
		} else {
			ToastUtil.showToast(activity, activity.getResources().getString(R.string.reset_failed_string));
		}
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		ToastUtil.showToast(activity, activity.getString(R.string.get_data_err));
	}
}
