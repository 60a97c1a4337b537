/*
 * Confirm action for phone verification during registration. It closes the dialog and asks the SMS
 * SDK to send a code to the trimmed phone under the given country code. It then opens
 * CheckCodeActivity with number, code and email extras and finishes RegisterActivity. The
 * untrimmed phone is what goes into the "number" extra.
 */
package com.zenvizo.activity;

import android.app.Dialog;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;

import cn.smssdk.SMSSDK;

class RegisterPhoneVerifyClickListener implements OnClickListener {

	final RegisterActivity activity;
	private final Dialog dialog;
	private final String phone;
	private final String countryCode;
	private final String email;
	
	RegisterPhoneVerifyClickListener(RegisterActivity act, Dialog dialog, String phone, String countryCode, String email) {
		this.activity = act;
		this.dialog = dialog;
		this.phone = phone;
		this.countryCode = countryCode;
		this.email = email;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
		Log.e("verification phone ==>>", phone);
		// The code request is made before the next screen opens; its outcome is reported through
		// the SDK's event handler, not here.
		SMSSDK.getVerificationCode(countryCode, phone.trim());
		Intent toCodeActivity = new Intent(activity, CheckCodeActivity.class);
		toCodeActivity.putExtra("number", phone);
		toCodeActivity.putExtra("code", countryCode);
		toCodeActivity.putExtra("email", email);
		activity.startActivity(toCodeActivity);
		activity.finish();
	}

}
