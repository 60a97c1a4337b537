/*
 * Shows the failed-to-check toast for every message, ignoring its what, arg and obj values.
 * Sending a message lets code on other threads raise the toast on this handler's thread.
 */
package com.zenvizo.activity;

import android.os.Handler;
import android.os.Message;

import app.util.ToastUtil;

import com.zenvizo.R;

/**
 * this handler is used for display toast message
 */
class RetrievePwdFailureHandler extends Handler {

	final RetrievePwdActivity activity;
	
	RetrievePwdFailureHandler(RetrievePwdActivity act) {
		this.activity = act;
	}
	
	@Override
	public void handleMessage(Message msg) {
		ToastUtil.showToast(activity, activity.getString(R.string.failed_to_check));
	}
}
