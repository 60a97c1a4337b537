/*
 * Completes a password change in PwdResetActivity. The parsed reset message is compared with the
 * localized success string. On a match, the new password given at construction is stored in
 * preferences under "password" and the activity finishes; otherwise a failure toast is shown. The
 * progress dialog is dismissed on every path.
 */
package com.zenvizo.activity;

import com.zenvizo.R;
import com.loopj.android.http.AsyncHttpResponseHandler;

import app.util.PreferenceUtils;
import app.util.ResponseParser;
import app.util.ToastUtil;

import org.apache.http.Header;

class PwdResetResponseHandler extends AsyncHttpResponseHandler {

	final PwdResetActivity activity;
	private final String newPassword;
	
	PwdResetResponseHandler(PwdResetActivity act, String newPassword) {
		this.activity = act;
		this.newPassword = newPassword;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		activity.progressDialog.dismiss();
		String response = new String(responseBody);
		
		String resetMsg = ResponseParser.resetMessage(activity, response);
		// Success is detected by text equality, so this branch runs only when resetMessage returns
		// exactly the reset_success_string resource.
		if (resetMsg.equals(activity.getResources().getString(R.string.reset_success_string))) {
			ToastUtil.showToast(activity, activity.getResources().getString(R.string.reset_success_string));
			PreferenceUtils.put(activity, "password", newPassword);
			activity.finish();
		} else {
			ToastUtil.showToast(activity, activity.getResources().getString(R.string.reset_failed_string));
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		ToastUtil.showToast(activity, activity.getString(R.string.get_data_err));
		activity.progressDialog.dismiss();
	}
}
