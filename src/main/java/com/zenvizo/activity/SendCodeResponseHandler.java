/*
 * Handles the server reply after a code request in PhoneResetActivity. A body of exactly "1"
 * starts the 60-second countdown on a new Timer and shows the timer in place of the re-get button;
 * any other body shows a send-failed toast. The progress dialog is dismissed first on both
 * outcomes.
 */
package com.zenvizo.activity;

import android.view.View;

import com.zenvizo.R;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.Timer;

import org.apache.http.Header;

import app.util.ToastUtil;

class SendCodeResponseHandler extends AsyncHttpResponseHandler {

	final PhoneResetActivity activity;
	
	SendCodeResponseHandler(PhoneResetActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		activity.progressDialog.dismiss();
		String jsonString = new String(responseBody);
		if (jsonString.equals("1")) {
			// 开始计时
			activity.countdownSeconds = 60;
			// Same countdown setup as the re-send button; CountdownHandler hides the timer and
			// shows the button again once countdownSeconds reaches zero.
			activity.countdownTimer = new Timer();
			activity.countdownTask = activity.new CountdownTask();
			activity.countdownTimer.schedule(activity.countdownTask, 0, 1000);
            // 更新界面
            activity.timeLayout.setVisibility(View.VISIBLE);
            activity.regetButton.setVisibility(View.GONE);
		} else {
			ToastUtil.showToast(activity.getApplicationContext(),
					activity.getString(R.string.send_email_failed_string));
		}
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		activity.progressDialog.dismiss();
		ToastUtil.showToast(activity.getApplicationContext(),
				activity.getString(R.string.get_data_err));
	}
}
