/*
 * Checks whether a phone number can be used in PhoneResetActivity. A status of "1" records the
 * selected area code as countryCode and opens the code confirmation dialog for the phone; other
 * statuses show a register-failed toast. The progress dialog is dismissed on both outcomes, and a
 * transport failure shows no toast.
 */
package com.zenvizo.activity;

import com.zenvizo.R;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

import app.util.ResponseParser;
import app.util.ToastUtil;

class RegisterCheckResponseHandler extends AsyncHttpResponseHandler {
	
	private final String phone;

	final PhoneResetActivity activity;

	RegisterCheckResponseHandler(PhoneResetActivity activity, String phone) {
		super();
		this.activity = activity;
		this.phone = phone;
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		String jsonString = new String(responseBody);
		String status = ResponseParser.parseStatus(jsonString);
		if (status.equals("1")) {
			// Stored on the activity as well as passed to the dialog.
			activity.countryCode = activity.areaCodes[activity.selectedAreaIndex];
			// 显示确认界面
			activity.showCodeConfirmDialog(phone, activity.countryCode);
		} else {
			ToastUtil.showToast(activity,
					activity.getString(R.string.register_failed_string));
		}
		activity.progressDialog.dismiss();
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		activity.progressDialog.dismiss();
	}
}
