/*
 * Click handler for the re-send button in PhoneResetActivity's code dialog: it restarts the
 * 60-second countdown, swaps the re-get button for the timer, dismisses the dialog and requests a
 * new SMS code for the trimmed phone.
 */
package com.zenvizo.activity;

import android.app.Dialog;
import android.util.Log;
import android.view.View;

import cn.smssdk.SMSSDK;

import java.util.Timer;

class ResendCodeClickListener implements View.OnClickListener {
	
	private final String countryCode;
	private final Dialog dialog;
	private final String phone;
	final PhoneResetActivity activity;
	
	ResendCodeClickListener(PhoneResetActivity activity, Dialog dialog, String phone, String countryCode) {
		this.activity = activity;
		this.dialog = dialog;
		this.phone = phone;
		this.countryCode = countryCode;
	}

	@Override
	public void onClick(View v) {
		// 开始计时
		activity.countdownSeconds = 60;
		activity.countdownTimer = new Timer();
		activity.countdownTask = activity.new CountdownTask();
		// Delay 0 and period 1000 ms, so the first tick runs at once and then once a second;
		// CountdownTask is an inner class of the activity, hence activity.new.
		activity.countdownTimer.schedule(activity.countdownTask, 0, 1000);
		// 更新界面
		activity.timeLayout.setVisibility(View.VISIBLE);
		activity.regetButton.setVisibility(View.GONE);
		// 关闭对话框
		dialog.dismiss();
		// 重新获取验证码
		Log.e("verification phone ==>>", phone);
		SMSSDK.getVerificationCode(countryCode, phone.trim());
	}
}
