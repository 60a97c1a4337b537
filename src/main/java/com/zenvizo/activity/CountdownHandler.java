/*
 * Main-thread handler for PhoneResetActivity's re-send countdown: each message shows
 * countdownSeconds, and at zero or below it cancels the task and timer, hides the countdown layout
 * and shows the re-get button.
 */
package com.zenvizo.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class CountdownHandler extends Handler {
	
	final PhoneResetActivity activity;
	
	CountdownHandler(PhoneResetActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.timeText.setText(activity.countdownSeconds + " ");
		if (activity.countdownSeconds <= 0) {
			if (activity.countdownTask != null) {
				activity.countdownTask.cancel();
				activity.countdownTimer.cancel();
			}
			activity.timeLayout.setVisibility(View.GONE);
			activity.regetButton.setVisibility(View.VISIBLE);
		}
	}
}
