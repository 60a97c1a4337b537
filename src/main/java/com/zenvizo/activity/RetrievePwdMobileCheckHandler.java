/*
 * Checks that the phone entered for password retrieval is registered. A parsed status of "0" means
 * it exists: the area code at areaIndex is stored in countryCode, and the confirm dialog for
 * sending an SMS code is shown. Otherwise a number-not-registered toast appears. The progress
 * dialog is dismissed on every path, and a network failure shows no message.
 */
package com.zenvizo.activity;

import com.zenvizo.R;
import com.loopj.android.http.AsyncHttpResponseHandler;

import app.util.ResponseParser;
import app.util.ToastUtil;

import org.apache.http.Header;

/**
 * check if the mobile phone registered
 */
class RetrievePwdMobileCheckHandler extends AsyncHttpResponseHandler {

	final RetrievePwdActivity activity;
	private final String mobile;
	
	RetrievePwdMobileCheckHandler(RetrievePwdActivity act, String mobile) {
		this.activity = act;
		this.mobile = mobile;
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		String response = new String(responseBody);
		boolean isMobileExist = ResponseParser.parseStatus(response).equals("0");
		
		if (isMobileExist) {
			// countryCode is kept on the activity as well as being passed to the dialog.
			activity.countryCode = activity.areaCodes[activity.areaIndex];
			activity.showSendConfirmDialog(mobile, activity.countryCode);
		} else {
			ToastUtil.showToast(activity, activity.getString(R.string.your_mob_not_exist));
		}
		
		activity.progressDialog.dismiss();
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,	byte[] responseBody, Throwable error) {
		activity.progressDialog.dismiss();
	}
}
