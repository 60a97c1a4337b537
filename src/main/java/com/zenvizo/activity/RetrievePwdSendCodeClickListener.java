/*
 * Confirm action for sending an SMS code. It resets countdownSeconds to 60, starts a fresh Timer
 * running a CountdownTask, shows the countdown in place of the re-get button, closes the dialog,
 * and requests the code for the trimmed phone under the given country code.
 */
package com.zenvizo.activity;

import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;

import cn.smssdk.SMSSDK;

import java.util.Timer;

/**
 * starts the countdown and requests an SMS verification code
 */
class RetrievePwdSendCodeClickListener implements OnClickListener {

	final RetrievePwdActivity activity;
	private final Dialog dialog;
	private final String phone;
	private final String countryCode;
	
	RetrievePwdSendCodeClickListener(RetrievePwdActivity act, Dialog dialog, String phone, String countryCode) {
		this.activity = act;
		this.dialog = dialog;
		this.phone = phone;
		this.countryCode = countryCode;
	}

	@Override
	public void onClick(View v) {
		activity.countdownSeconds = 60;
		activity.countdownTimer = new Timer();
		// CountdownTask is an inner class of the activity, so it is created through activity.new.
		// Each click makes a new Timer and a new task.
		activity.countdownTask = activity.new CountdownTask();
		// A delay of 0 runs the first tick at once, then one runs every 1000 ms.
		// RetrievePwdCountdownHandler cancels both the task and the timer once countdownSeconds
		// reaches 0.
		activity.countdownTimer.schedule(activity.countdownTask, 0, 1000);

		activity.timeLayout.setVisibility(View.VISIBLE);
		activity.regetButton.setVisibility(View.GONE);
		dialog.dismiss();
		// send request
		Log.e("verification phone ==>>", phone);
		SMSSDK.getVerificationCode(countryCode, phone.trim());
	}
}
