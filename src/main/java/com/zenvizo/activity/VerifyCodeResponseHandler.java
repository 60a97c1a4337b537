/*
 * Handles the reply to an email code check in PhoneResetActivity: when
 * ResponseParser.isStatusConfirmed accepts the body, the activity submits the email change;
 * otherwise a wrong-code toast appears. The progress dialog is dismissed on both outcomes, and a
 * transport failure shows the generic data error.
 */
package com.zenvizo.activity;

import com.zenvizo.R;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

import app.util.ResponseParser;
import app.util.ToastUtil;

class VerifyCodeResponseHandler extends AsyncHttpResponseHandler {
	
	final PhoneResetActivity activity;
	
	VerifyCodeResponseHandler(PhoneResetActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		activity.progressDialog.dismiss();
		String jsonString = new String(responseBody);
		if (ResponseParser.isStatusConfirmed(jsonString)) {
			activity.submitEmailChange();
		} else {
			ToastUtil.showToast(activity, activity.getString(R.string.code_err_string));
		}
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		activity.progressDialog.dismiss();
		ToastUtil.showToast(activity, activity.getString(R.string.get_data_err));
	}
}
