/*
 * Runs on the timer's thread and only posts an empty message to the host's banner handler, so the
 * page change happens on the handler's thread instead.
 */
package com.zenvizo.fragment;

import java.util.TimerTask;

class BannerTimerTask extends TimerTask {
    final HomeFragment host;

    BannerTimerTask(HomeFragment homeFragment) {
        this.host = homeFragment;
    }

    public void run() {
        this.host.bannerHandler.sendEmptyMessage(0);
    }
}
