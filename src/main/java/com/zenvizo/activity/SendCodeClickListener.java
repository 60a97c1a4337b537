/*
 * Click handler in PersonalSettingActivity's confirm dialog: it dismisses the dialog, asks the SMS
 * SDK to send a code to the trimmed phone, and opens CheckCodeActivity with the untrimmed number,
 * the country code and tag 1. The settings screen stays open.
 */
package com.zenvizo.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import cn.smssdk.SMSSDK;

class SendCodeClickListener implements View.OnClickListener {
	
	private final String countryCode;
	private final Dialog dialog;
	private final String phone;
	final PersonalSettingActivity activity;
	
	SendCodeClickListener(PersonalSettingActivity activity, Dialog dialog, String countryCode, String phone) {
		this.activity = activity;
		this.dialog = dialog;
		this.countryCode = countryCode;
		this.phone = phone;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		// 发送验证码
		SMSSDK.getVerificationCode(countryCode, phone.trim());
		Intent intent = new Intent(activity, CheckCodeActivity.class);
		intent.putExtra("number", phone);
		intent.putExtra("code", countryCode);
		intent.putExtra("tag", 1);
		activity.startActivity(intent);
	}
}
