/*
 * Reports whether the password-retrieval email was sent. After the progress dialog closes, a raw
 * body exactly equal to "1" shows the operation-successful toast, and anything else shows the
 * send-failed toast. The user stays on RetrievePwdActivity either way, and no next screen opens.
 */
package com.zenvizo.activity;

import com.zenvizo.R;
import com.loopj.android.http.AsyncHttpResponseHandler;

import app.util.ToastUtil;

import org.apache.http.Header;

/**
 * send verification code to email address
 */
class RetrievePwdEmailSendHandler extends AsyncHttpResponseHandler {
	
	final RetrievePwdActivity activity;

	RetrievePwdEmailSendHandler(RetrievePwdActivity act) {
		this.activity = act;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		activity.progressDialog.dismiss();
		String response = new String(responseBody);
		
		if (response.equals("1")) {
			ToastUtil.showToast(activity, activity.getString(R.string.operation_successful_string));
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
