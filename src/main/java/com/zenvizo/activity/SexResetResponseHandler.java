/*
 * Saves a changed sex setting after the server accepts it. The reset message is compared with the
 * success string. On a match, the value is stored in preferences under "sex", written into the
 * user's center data, and the user is handed back to the app before the activity finishes. The
 * progress dialog closes after either branch and on network failure.
 */
package com.zenvizo.activity;

import com.zenvizo.R;
import com.loopj.android.http.AsyncHttpResponseHandler;

import app.util.PreferenceUtils;
import app.util.ResponseParser;
import app.util.ToastUtil;

import org.apache.http.Header;

class SexResetResponseHandler extends AsyncHttpResponseHandler {

	final SexResetActivity activity;
	private final String sex;

	SexResetResponseHandler(SexResetActivity act, String sex) {
		this.activity = act;
		this.sex = sex;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		String response = new String(responseBody);
		String resetMsg = ResponseParser.resetMessage(activity, response);
		
		if (resetMsg.equals(activity.getResources().getString(R.string.reset_success_string))) {
			ToastUtil.showToast(activity, activity.getResources().getString(R.string.reset_success_string));
			PreferenceUtils.put(activity, "sex", sex);
			activity.user.getCenter().setSex(sex);
			// The user is set on the app after its center is changed, so the app receives the new
			// value along with preferences.
			activity.app.setUser(activity.user);
			activity.finish();
		} else {
			ToastUtil.showToast(activity, activity.getResources().getString(R.string.reset_failed_string));
		}

		activity.progressDialog.dismiss();
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,	byte[] responseBody, Throwable error) {
		activity.progressDialog.dismiss();
	}
}
