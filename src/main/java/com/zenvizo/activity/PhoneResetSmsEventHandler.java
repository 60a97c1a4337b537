/*
 * Receives SMS SDK callbacks for PhoneResetActivity. A completed verification-code submission runs
 * submitPhoneChange on the UI thread; any other result prints a non-null Throwable payload and
 * posts message 1 to messageHandler.
 */
package com.zenvizo.activity;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

class PhoneResetSmsEventHandler extends EventHandler {

    final PhoneResetActivity activity;

    PhoneResetSmsEventHandler(PhoneResetActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void afterEvent(int event, int result, Object data) {
	// -1 表示操作完成
	if (result == SMSSDK.RESULT_COMPLETE) {
	    // 3 表示提交验证码
	    if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
		// 在主线程提交
		activity.runOnUiThread(new Runnable() {
		    @Override
		    public void run() {
			activity.submitPhoneChange();
		    }
		});
	    }
	} else {
	    if (data != null) {
		((Throwable) data).printStackTrace();
	    }
	    activity.messageHandler.sendEmptyMessage(1);
	}
    }
}
