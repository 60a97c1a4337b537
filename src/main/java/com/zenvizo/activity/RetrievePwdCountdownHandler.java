/*
 * Redraws the countdown each time a message arrives, whatever the message holds. The current
 * countdownSeconds is shown. At zero or below, the task and timer are cancelled and the time
 * layout is swapped for the re-get button.
 */
package com.zenvizo.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * handle countdown text view
 */
class RetrievePwdCountdownHandler extends Handler {

	final RetrievePwdActivity activity;
	
	RetrievePwdCountdownHandler(RetrievePwdActivity act) {
		this.activity = act;
	}
	
	@Override
	public void handleMessage(Message msg) {
		activity.timeText.setText(activity.countdownSeconds + " ");
		
		if (activity.countdownSeconds <= 0) {
			// The timer is cancelled only inside this null check; RetrievePwdSendCodeClickListener
			// creates both together.
			if (activity.countdownTask != null) {
				activity.countdownTask.cancel();
				activity.countdownTimer.cancel();
			}
			
			activity.timeLayout.setVisibility(View.GONE);
			activity.regetButton.setVisibility(View.VISIBLE);
		}
	}
}
