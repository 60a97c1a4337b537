/*
 * Runs the verification-code countdown on the looper of the thread that creates it, ignoring
 * message content. Each message shows secondsLeft. At zero or below it cancels the countdown task
 * and timer and swaps the countdown layout for the re-get button.
 */
package com.zenvizo.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class CheckCodeCountdownHandler extends Handler {

    final CheckCodeActivity activity;

    CheckCodeCountdownHandler(CheckCodeActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // The text is written before the check, so "0 " is shown before the button appears.
        activity.timeText.setText(activity.secondsLeft + " ");
        if (activity.secondsLeft <= 0) {
            if (activity.countdownTask != null) {
                activity.countdownTask.cancel();
                activity.timer.cancel();
            }
            activity.timeLayout.setVisibility(View.GONE);
            activity.regetButton.setVisibility(View.VISIBLE);
        }
    }
}
