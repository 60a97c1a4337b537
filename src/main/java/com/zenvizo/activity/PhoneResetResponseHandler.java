/*
 * Handles the reply to a contact change in PhoneResetActivity. A message equal to the
 * reset-success string shows an operation-successful toast and calls saveNewContact; any other
 * message shows the reset-failed toast, and a transport failure shows the generic data error.
 */
package com.zenvizo.activity;

import com.zenvizo.R;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

import app.util.ResponseParser;
import app.util.ToastUtil;

class PhoneResetResponseHandler extends AsyncHttpResponseHandler {

	final PhoneResetActivity activity;
	
	PhoneResetResponseHandler(PhoneResetActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		String jsonString = new String(responseBody);
		String message = ResponseParser.resetMessage(activity, jsonString);

		if (message.equals(activity.getResources().getString(
				R.string.reset_success_string))) {
			// The toast uses the application context, so it stays valid even if saveNewContact
			// closes the activity.
			ToastUtil.showToast(activity.getApplicationContext(),
					activity.getString(R.string.operation_successful_string));
			activity.saveNewContact();
			
		} else {
			ToastUtil.showToast(activity, activity.getResources().getString(R.string.reset_failed_string));
		}
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		ToastUtil.showToast(activity.getApplicationContext(),
				activity.getString(R.string.get_data_err));
	}
}
