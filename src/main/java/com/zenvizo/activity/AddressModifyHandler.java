/*
 * Handles the server reply to an address change made from ModifiyAddressActivity: when
 * ResponseParser.isStatusOne accepts the body, the activity returns RESULT_OK with an "issuccess"
 * extra set to true and closes, while a transport failure shows a data-error toast.
 */
package com.zenvizo.activity;

import android.app.Activity;
import android.content.Intent;

import com.zenvizo.R;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

import app.util.ResponseParser;
import app.util.ToastUtil;

class AddressModifyHandler extends AsyncHttpResponseHandler {

	final ModifiyAddressActivity activity;
	
	AddressModifyHandler(ModifiyAddressActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		String jsonString = new String(responseBody);
		// Any other status leaves the activity open and shows nothing.
		if (ResponseParser.isStatusOne(jsonString)) {
			Intent intent = new Intent();
			intent.putExtra("issuccess", true);
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		ToastUtil.showToast(activity, activity.getString(R.string.get_data_err));
	}
}
