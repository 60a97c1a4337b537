package com.zenvizo.activity;

import android.app.Activity;

import com.zenvizo.R;
import com.loopj.android.http.AsyncHttpResponseHandler;

import config.ImageUrls;

import org.apache.http.Header;

import util.JsonParser;
import util.PreferenceStore;
import util.SessionManager;
import util.ToastHelper;

class HeadUploadResponseHandler extends AsyncHttpResponseHandler {
	
	final PersonalSettingActivity activity;
	
	HeadUploadResponseHandler(PersonalSettingActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		activity.progressDialog.dismiss();
		String jsonString = new String(responseBody);
		String newHead = JsonParser.parseHead(activity, jsonString);
		if (newHead != null && newHead.length() > 0) {
			PreferenceStore.put(activity, "head", newHead);
			activity.setResult(Activity.RESULT_OK);
			activity.imageLoader.displayImage(
					ImageUrls.MEMBER_ORIGINAL_URL
							+ PreferenceStore.get(activity, "head"),
					activity.headIcon, SessionManager.getInstance()
							.getFallbackOptions());
			ToastHelper.show(activity,
					activity.getString(R.string.modify_head_success));
		} else {
			ToastHelper.show(activity,
					activity.getString(R.string.modify_head_failed));
		}
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		activity.progressDialog.dismiss();
		ToastHelper.show(activity, activity.getString(R.string.get_data_err));
	}
}
