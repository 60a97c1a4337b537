package com.zenvizo.activity;

import cn.smssdk.EventHandler;

class PhoneResetSmsEventHandler extends EventHandler {

    final PhoneResetActivity activity;

    PhoneResetSmsEventHandler(PhoneResetActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void afterEvent(int event, int result, Object data) {
	// -1 表示操作完成
	if (result == -1) {
	    // 3 表示提交验证码
	    if (event == 3) {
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
