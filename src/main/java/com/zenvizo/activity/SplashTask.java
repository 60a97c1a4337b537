/*
 * Runs the welcome screen's pause and routing. After a one-second sleep it opens the guide when
 * the "first_run" preference is true, which is also its default when the preference is unset.
 * Otherwise it opens the main screen. The welcome activity is finished either way.
 */
package com.zenvizo.activity;

import android.content.Intent;

import app.util.PreferenceUtils;

class SplashTask implements Runnable {

    final WelcomeActivity activity;

    SplashTask(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            // An interrupt only cuts the wait short, and navigation still happens.
            e.printStackTrace();
        }

        if (PreferenceUtils.getBoolean(activity, "first_run", true)) {
            Intent intent = new Intent(activity, GuideActivity.class);
            activity.startActivity(intent);
            activity.finish();
        } else {
            Intent intent = new Intent(activity, MainActivity.class);
            activity.startActivity(intent);
            activity.finish();
        }
    }
}
