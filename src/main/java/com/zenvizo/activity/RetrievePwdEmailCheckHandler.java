/*
 * Checks that the email entered for password retrieval is registered. After the progress dialog
 * closes, a parsed status of "0" means the address exists, and sendEmailCode is called with it;
 * any other status shows the email-not-exist toast. Registration goes on with "1" instead.
 */
package com.zenvizo.activity;

import com.zenvizo.R;
import com.loopj.android.http.AsyncHttpResponseHandler;

import app.util.ResponseParser;
import app.util.ToastUtil;

import org.apache.http.Header;

/**
 * check the email address
 */
class RetrievePwdEmailCheckHandler extends AsyncHttpResponseHandler {

	final RetrievePwdActivity activity;
	private final String email;

	RetrievePwdEmailCheckHandler(RetrievePwdActivity act, String email) {
		this.activity = act;
		this.email = email;
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		activity.progressDialog.dismiss();
		String response = new String(responseBody);

		if (ResponseParser.parseStatus(response).equals("0")) {
			activity.sendEmailCode(email);
		} else {
			ToastUtil.showToast(activity, activity.getString(R.string.email_not_exist_string));
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,	byte[] responseBody, Throwable error) {
		activity.progressDialog.dismiss();
		ToastUtil.showToast(activity, activity.getString(R.string.get_data_err));
	}
}
