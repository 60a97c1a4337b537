/*
 * Handles the first settings reply. A confirmed status calls requestCurrency and leaves the
 * progress indicator showing. Otherwise, or on a network failure, progress is hidden and the
 * data-error toast is shown.
 */
package com.zenvizo.activity;

import com.zenvizo.R;
import com.loopj.android.http.AsyncHttpResponseHandler;

import app.util.ResponseParser;
import app.util.ToastUtil;

import org.apache.http.Header;

/**
 * on a confirmed response, goes on with the next request of the activity
 */
class SettingResponseHandler extends AsyncHttpResponseHandler {

	final SettingActivity activity;
	
	SettingResponseHandler(SettingActivity act) {
		this.activity = act;
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		String response = new String(responseBody);
		ToastUtil.show(response);
		
		if (ResponseParser.isStatusConfirmed(response)) {
			// On this branch hideProgress is not called, so the indicator stays up until later
			// code hides it.
			activity.requestCurrency();
		} else {
			activity.hideProgress();
			ToastUtil.showToast(activity, activity.getString(R.string.get_data_err));
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,	byte[] responseBody, Throwable error) {
		activity.hideProgress();
		ToastUtil.showToast(activity, activity.getString(R.string.get_data_err));
	}
}
