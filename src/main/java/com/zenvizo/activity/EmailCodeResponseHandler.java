/*
 * Handles the reply after asking the server to send an email code from PersonalSettingActivity. A
 * body of exactly "1" opens CheckCodeActivity with the email, phone and tag 1 as extras and closes
 * the settings screen; any other body shows a send-failed toast. The progress dialog is dismissed
 * first on both outcomes.
 */
package com.zenvizo.activity;

import android.content.Intent;

import com.zenvizo.R;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

import app.util.ToastUtil;

class EmailCodeResponseHandler extends AsyncHttpResponseHandler {
	
	private final String email;
	private final String phone;
	
	final PersonalSettingActivity activity;
	
	EmailCodeResponseHandler(PersonalSettingActivity activity, String email, String phone) {
		super();
		this.activity = activity;
		this.phone = phone;
		this.email = email;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		activity.progressDialog.dismiss();
		String jsonString = new String(responseBody);
		// The whole raw body is compared, so any extra whitespace or a JSON wrapper around the
		// value counts as failure.
		if (jsonString.equals("1")) {
			Intent intent = new Intent(activity, CheckCodeActivity.class);
			intent.putExtra("email", email);
			intent.putExtra("number", phone);
			intent.putExtra("tag", 1);
			activity.startActivity(intent);
			activity.finish();
		} else {
			ToastUtil.showToast(activity,
					activity.getString(R.string.send_email_failed_string));
		}
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		activity.progressDialog.dismiss();
		ToastUtil.showToast(activity, activity.getString(R.string.get_data_err));
	}
}
