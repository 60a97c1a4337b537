/*
 * Adds 1 to the application's last sync time about once a second, looping until
 * activity.isDestroyed becomes true.
 */
package com.zenvizo.activity;

import com.zenvizo.app.MyApplication;

/**
 * 计时器
 */
class TimerRunnable implements Runnable {
	final GroupBuyActivity activity;
	TimerRunnable(GroupBuyActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		while (!activity.isDestroyed) {
			try {
				// An interrupt skips that tick but does not end the loop.
				Thread.sleep(1000);
				
				MyApplication.getInstance().setLastSyncTime(
								MyApplication.getInstance().getLastSyncTime() + 1);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
