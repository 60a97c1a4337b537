/*
 * Main-thread handler that shows the failed-to-check toast for PhoneResetActivity on every
 * message, whatever its what value.
 */
package com.zenvizo.activity;

import android.os.Handler;
import android.os.Message;

import com.zenvizo.R;

import app.util.ToastUtil;

class VerifyFailedHandler extends Handler {
    
    final PhoneResetActivity activity;

    VerifyFailedHandler(PhoneResetActivity activity) {
	super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
	ToastUtil.showToast(activity,
		activity.getString(R.string.failed_to_check));

    }
}
