/*
 * Handles the reply to a refund request from RefundActivity. The progress indicator is hidden and
 * the raw response is passed to ToastUtil.show. isStatusOk then chooses between a success toast
 * with RESULT_OK and finish, or a failure toast that keeps the form open. Network failures hide
 * the progress indicator and show the generic data error.
 */
package com.zenvizo.activity;

import android.app.Activity;

import com.zenvizo.R;
import com.loopj.android.http.AsyncHttpResponseHandler;

import app.util.ResponseParser;
import app.util.ToastUtil;

import org.apache.http.Header;

/**
 * handles the refund request response
 */
class RefundResponseHandler extends AsyncHttpResponseHandler {

	final RefundActivity activity;

	RefundResponseHandler(RefundActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		activity.hideProgress();
		String response = new String(responseBody);
		ToastUtil.show(response);

		if (ResponseParser.isStatusOk(response)) {			
			ToastUtil.showToast(activity, activity.getString(R.string.post_refund_request_success));
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		} else {
			ToastUtil.showToast(activity, activity.getString(R.string.post_refund_request_failed));
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,	byte[] responseBody, Throwable error) {
		activity.hideProgress();
		ToastUtil.showToast(activity, activity.getString(R.string.get_data_err));
	}
}
