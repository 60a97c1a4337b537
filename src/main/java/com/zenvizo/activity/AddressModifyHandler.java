package com.zenvizo.activity;

import android.app.Activity;
import android.content.Intent;

import com.zenvizo.R;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

import util.JsonParser;
import util.ToastHelper;

class AddressModifyHandler extends AsyncHttpResponseHandler {

	final ModifiyAddressActivity activity;
	
	AddressModifyHandler(ModifiyAddressActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		String jsonString = new String(responseBody);
		if (JsonParser.isStatusOne(jsonString)) {
			Intent intent = new Intent();
			intent.putExtra("issuccess", true);
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		ToastHelper.show(activity, activity.getString(R.string.get_data_err));
	}
}
