/*
 * SMS SDK callback for registration that only logs. When an event does not complete and data is
 * present, data is cast to Throwable and its stack trace printed; completed events are ignored.
 */
package com.zenvizo.activity;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

/**
 * custom event handler for SMS SDK
 */
class RegisterSmsEventHandler extends EventHandler {

	final RegisterActivity activity;
	
	RegisterSmsEventHandler(RegisterActivity act) {
		this.activity = act;
	}

	@Override
	public void afterEvent(int event, int result, Object data) {
		if (result != SMSSDK.RESULT_COMPLETE && data != null) {
			((Throwable) data).printStackTrace();
		}
	}
}
