/*
 * Moves the home banner pager forward one page for each message it receives, but only when the
 * host's banner list has at least one entry; the index is not wrapped here.
 */
package com.zenvizo.fragment;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

class BannerHandler extends Handler {
    final HomeFragment host;

    BannerHandler(HomeFragment homeFragment) {
        this.host = homeFragment;
    }

    @SuppressLint({"NewApi"})
    public void handleMessage(Message message) {
        if (this.host.homeData.getBannerArray().size() > 0) {
            int curItem = this.host.bannerPager.getCurrentItem() + 1;
            this.host.bannerPager.setCurrentItem(curItem);
        }
    }
}
