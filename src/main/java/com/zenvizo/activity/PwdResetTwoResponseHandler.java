/*
 * Final step of password retrieval in RetrievePwdTwoActivity. A reset message equal to the success
 * string saves the new password under "password" and returns to LoginActivity. Any other message
 * is shown to the user as it is. No progress dialog is touched here, and a network failure only
 * shows an error toast.
 */
package com.zenvizo.activity;

import android.content.Intent;

import com.zenvizo.R;
import com.loopj.android.http.AsyncHttpResponseHandler;

import app.util.PreferenceUtils;
import app.util.ResponseParser;
import app.util.ToastUtil;

import org.apache.http.Header;

class PwdResetTwoResponseHandler extends AsyncHttpResponseHandler {

	final RetrievePwdTwoActivity activity;
	private final String newPassword;
	
	PwdResetTwoResponseHandler(RetrievePwdTwoActivity act, String newPassword) {
		this.activity = act;
		this.newPassword = newPassword;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		String response = new String(responseBody);
		String resetMsg = ResponseParser.resetMessage(activity, response);
		
		if (resetMsg.equals(activity.getString(R.string.reset_success_string))) {
			ToastUtil.showToast(activity, resetMsg);
			PreferenceUtils.put(activity, "password", newPassword);
			// return to login view
			Intent toLoginActivity = new Intent(activity, LoginActivity.class);
			// With FLAG_ACTIVITY_CLEAR_TOP, an existing LoginActivity in the task comes to the
			// front and the activities above it, this one included, are closed. If there is none,
			// a new one starts and this activity stays on the back stack, since finish() is not
			// called.
			toLoginActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivity(toLoginActivity);
		} else {
			ToastUtil.showToast(activity, resetMsg);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,	byte[] responseBody, Throwable error) {
		ToastUtil.showToast(activity, activity.getString(R.string.get_data_err));
	}
}
