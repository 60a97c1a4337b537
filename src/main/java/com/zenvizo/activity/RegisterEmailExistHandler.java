/*
 * Continues registration once the email check replies. A parsed status of "1" leads to
 * verification, and any other status shows the email-exists toast. When the phone-code radio is
 * checked, a confirm dialog opens for the phone with the area code at selectedArea; otherwise an
 * email code is sent. This handler touches no progress dialog.
 */
package com.zenvizo.activity;

import com.zenvizo.R;
import com.loopj.android.http.AsyncHttpResponseHandler;

import app.util.ResponseParser;
import app.util.ToastUtil;

import org.apache.http.Header;

/**
 * on status "1" goes on to phone or email verification, otherwise reports that the email exists
 */
class RegisterEmailExistHandler extends AsyncHttpResponseHandler {

	final RegisterActivity activity;
	private final String email;
	private final String phone;

	RegisterEmailExistHandler(RegisterActivity act, String email, String phone) {
		this.activity = act;
		this.email = email;
		this.phone = phone;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		String response = new String(responseBody);
		String status = ResponseParser.parseStatus(response);

		if (status.equals("1")) {
			if (activity.phoneCodeRadio.isChecked()) {
				// areaCodes[selectedArea] needs selectedArea to be a valid index, and
				// RegisterSelectListener is what sets it.
				activity.showPhoneConfirmDialog(phone, activity.areaCodes[activity.selectedArea], email);
			} else {
				activity.sendEmailCode(email, phone);
			}
		} else {
			ToastUtil.showToast(activity, activity.getString(R.string.email_exist_string));
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,	byte[] responseBody, Throwable error) {
		ToastUtil.showToast(activity, activity.getString(R.string.get_data_err));
	}
}
