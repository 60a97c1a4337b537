package com.zenvizo.activity;

/**
 * 加载历史数据
 */
class LoadMoreRunnable implements Runnable {
	final GroupBuyActivity activity;
	LoadMoreRunnable(GroupBuyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.refreshing = false;
		// Moves the offset one page of 10 forward before the request (a failed request moves it
		// back); it must match the page size passed to loadData.
		activity.start += 10;
		activity.loadData(activity.start, 10);
	}
}
