/*
 * First registration check. A parsed status of "1" passes the email and phone on to
 * checkEmailRegistered, and any other status shows the register-failed toast. The progress dialog
 * is dismissed after the branch on success and at once on network failure, which shows no message.
 */
package com.zenvizo.activity;

import com.zenvizo.R;
import com.loopj.android.http.AsyncHttpResponseHandler;

import app.util.ResponseParser;
import app.util.ToastUtil;

import org.apache.http.Header;

/**
 * on status "1" goes on with the email check, otherwise reports the register failure
 */
class RegisterPhoneCheckHandler extends AsyncHttpResponseHandler {

	final RegisterActivity activity;
	private final String email;
	private final String phone;

	RegisterPhoneCheckHandler(RegisterActivity act, String email, String phone) {
		this.activity = act;
		this.email = email;
		this.phone = phone;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		String response = new String(responseBody);
		String status = ResponseParser.parseStatus(response);

		if (status.equals("1")) {
			activity.checkEmailRegistered(email, phone);
		} else {
			ToastUtil.showToast(activity, activity.getString(R.string.register_failed_string));
		}

		// This runs after either branch, so the dialog closes whatever status came back.
		activity.progressDialog.dismiss();
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,	byte[] responseBody, Throwable error) {
		activity.progressDialog.dismiss();
	}
}
