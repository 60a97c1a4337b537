/*
 * Handles the reply to an avatar upload from PersonalSettingActivity. A non-empty head name from
 * ResponseParser.parseHead is saved under the "head" preference, the activity's result becomes
 * RESULT_OK, and the new image is loaded into headIcon from MEMBER_ORIGINAL_URL plus that name
 * with the fallback display options. A null or empty name shows a modify-failed toast.
 */
package com.zenvizo.activity;

import android.app.Activity;

import com.zenvizo.R;
import com.loopj.android.http.AsyncHttpResponseHandler;

import app.api.ApiUrls;

import org.apache.http.Header;

import app.util.ResponseParser;
import app.util.PreferenceUtils;
import app.util.ImageOptions;
import app.util.ToastUtil;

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
		String newHead = ResponseParser.parseHead(activity, jsonString);
		if (newHead != null && newHead.length() > 0) {
			PreferenceUtils.put(activity, "head", newHead);
			activity.setResult(Activity.RESULT_OK);
			// The name is read back from preferences, so the URL matches the value stored just
			// above.
			activity.imageLoader.displayImage(
					ApiUrls.MEMBER_ORIGINAL_URL
							+ PreferenceUtils.getString(activity, "head"),
					activity.headIcon, ImageOptions.getInstance()
							.getFallbackOptions());
			ToastUtil.showToast(activity,
					activity.getString(R.string.modify_head_success));
		} else {
			ToastUtil.showToast(activity,
					activity.getString(R.string.modify_head_failed));
		}
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		activity.progressDialog.dismiss();
		ToastUtil.showToast(activity, activity.getString(R.string.get_data_err));
	}
}
