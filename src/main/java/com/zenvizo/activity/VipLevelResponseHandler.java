/*
 * Stores the parsed current level on VipLevelActivity and calls refreshViews to show it. There is
 * no status check, so whatever parseCurrentLevel returns is applied. A network failure only shows
 * the data-error toast and leaves the previous level in place.
 */
package com.zenvizo.activity;

import com.zenvizo.R;
import com.loopj.android.http.AsyncHttpResponseHandler;

import app.util.ResponseParser;
import app.util.ToastUtil;

import org.apache.http.Header;

class VipLevelResponseHandler extends AsyncHttpResponseHandler {

	final VipLevelActivity activity;
	
	VipLevelResponseHandler(VipLevelActivity act) {
		this.activity = act;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		String response = new String(responseBody);
		activity.currentLevel = ResponseParser.parseCurrentLevel(response);
		activity.refreshViews();
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,	byte[] responseBody, Throwable error) {
		ToastUtil.showToast(activity, activity.getString(R.string.get_data_err));
	}
}
