/*
 * Handles the reply to sending a registration verification email. The progress dialog is dismissed
 * first. A body exactly equal to "1" opens CheckCodeActivity with the email and number and
 * finishes RegisterActivity; any other body shows a send-failed toast. The raw body is compared,
 * not a parsed status, so any extra text counts as failure.
 */
package com.zenvizo.activity;

import android.content.Intent;

import com.zenvizo.R;
import com.loopj.android.http.AsyncHttpResponseHandler;

import app.util.ToastUtil;

import org.apache.http.Header;

/**
 * send email for verification
 */
class RegisterEmailSendHandler extends AsyncHttpResponseHandler {

	final RegisterActivity activity;
	private final String email;
	private final String number;
	
	RegisterEmailSendHandler(RegisterActivity act, String email, String number) {
		this.activity = act;
		this.email = email;
		this.number = number;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		activity.progressDialog.dismiss();
		String response = new String(responseBody);

		if (response.equals("1")) {
			Intent toCodeActivity = new Intent(activity, CheckCodeActivity.class);
			// These are the same extra keys as on the SMS path in
			// RegisterPhoneVerifyClickListener, except that no "code" extra is set here.
			toCodeActivity.putExtra("email", email);
			toCodeActivity.putExtra("number", number);
			activity.startActivity(toCodeActivity);
			activity.finish();
		} else {
			ToastUtil.showToast(activity, activity.getString(R.string.send_email_failed_string));
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,	byte[] responseBody, Throwable error) {
		activity.progressDialog.dismiss();
		ToastUtil.showToast(activity, activity.getString(R.string.get_data_err));
	}
}
