/*
 * Receives SMS SDK callbacks for CheckCodeActivity. A completed verification-code submission moves
 * to the next step, and completed events of other kinds are ignored. Any incomplete result prints
 * the data as a Throwable when present and posts message 1 to messageHandler.
 */
package com.zenvizo.activity;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

class CheckCodeSmsEventHandler extends EventHandler {

    final CheckCodeActivity activity;

    CheckCodeSmsEventHandler(CheckCodeActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void afterEvent(int event, int result, Object data) {
        if (result == SMSSDK.RESULT_COMPLETE) {
            if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                activity.goToNextStep();
            }
        } else {
            if (data != null) {
                ((Throwable) data).printStackTrace();
            }
            activity.messageHandler.sendEmptyMessage(1);
        }
    }
}
