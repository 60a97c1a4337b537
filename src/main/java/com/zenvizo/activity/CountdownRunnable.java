package com.zenvizo.activity;

/**
 * waits 1.5 seconds, then decrements the activity's back-press count
 */
class CountdownRunnable implements Runnable {

	final TopFragmentBackActivity activity;
	
	CountdownRunnable(TopFragmentBackActivity act) {
		this.activity = act;
	}
	
	@Override
	public void run() {
		// If the sleep is interrupted, the exception is printed and the count is not decremented.
		try {
			Thread.sleep(1500);
			activity.backPressCount--;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
