/*
 * Verifies the phone and code entered for password retrieval. The progress dialog closes first. If
 * isStatusConfirmed accepts the response, RetrievePwdTwoActivity opens with the phone under "mob";
 * otherwise a code-error toast is shown. RetrievePwdActivity is not finished, so it stays beneath
 * step two.
 */
package com.zenvizo.activity;

import android.content.Intent;

import com.zenvizo.R;
import com.loopj.android.http.AsyncHttpResponseHandler;

import app.util.ResponseParser;
import app.util.ToastUtil;

import org.apache.http.Header;

/**
 * check whether phone and verification code user input is correct
 */
class RetrievePwdCheckHandler extends AsyncHttpResponseHandler {

	final RetrievePwdActivity activity;
	
	RetrievePwdCheckHandler(RetrievePwdActivity act) {
		this.activity = act;
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		activity.progressDialog.dismiss();
		String response = new String(responseBody);
		boolean isCodeOk = ResponseParser.isStatusConfirmed(response);
		
		if (isCodeOk) {
			Intent toTwoActivity = new Intent(activity, RetrievePwdTwoActivity.class);
			// "mob" takes activity.phone rather than a value held by this handler, so that field
			// must already hold the number when the reply arrives.
			toTwoActivity.putExtra("mob", activity.phone);
			activity.startActivity(toTwoActivity);
		} else {
			ToastUtil.showToast(activity, activity.getString(R.string.code_err_string));
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,	byte[] responseBody, Throwable error) {
		activity.progressDialog.dismiss();
		ToastUtil.showToast(activity, activity.getString(R.string.get_data_err));
	}
}
