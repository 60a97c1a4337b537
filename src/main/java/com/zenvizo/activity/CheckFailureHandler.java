/*
 * Shows the "failed to check" toast for any message it receives, whatever its what value or
 * content, on the looper of the thread that constructs it.
 */
package com.zenvizo.activity;

import android.os.Handler;
import android.os.Message;

import app.util.ToastUtil;

import com.zenvizo.R;

class CheckFailureHandler extends Handler {

    final CheckCodeActivity activity;

    CheckFailureHandler(CheckCodeActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        ToastUtil.showToast(activity, activity.getString(R.string.failed_to_check));
    }
}
