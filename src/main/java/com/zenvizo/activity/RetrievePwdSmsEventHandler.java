package com.zenvizo.activity;

import android.content.Intent;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

/**
 * handle response of the smsSdk request
 */
class RetrievePwdSmsEventHandler extends EventHandler {

	final RetrievePwdActivity activity;
	
	RetrievePwdSmsEventHandler(RetrievePwdActivity act) {
		this.activity = act;
	}
	
	@Override
	public void afterEvent(int event, int result, Object data) {
		// Completed events other than code submission are ignored.
		if (result == SMSSDK.RESULT_COMPLETE) {
			if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
				// the code was accepted: move on to the second step
				Intent intent = new Intent(activity, RetrievePwdTwoActivity.class);
				// The phone goes under the same "mob" key that RetrievePwdCheckHandler uses.
				intent.putExtra("mob", activity.phone);
				activity.startActivity(intent);
			}
		} else {
			if (data != null) {
				((Throwable) data).printStackTrace();
			}
			// Every failure, with or without data, sends message 1, and the toast is shown through
			// messageHandler.
			activity.messageHandler.sendEmptyMessage(1);
		}
	}

}
