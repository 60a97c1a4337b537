/*
 * Reloads the group-buy list from offset 0 with a page of 10, flagged so that the response
 * replaces the list.
 */
package com.zenvizo.activity;

/**
 * 刷新列表
 */
class RefreshRunnable implements Runnable {
	final GroupBuyActivity activity;
	RefreshRunnable(GroupBuyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.refreshing = true;
		activity.start = 0;
		activity.loadData(activity.start, 10);
	}
}
