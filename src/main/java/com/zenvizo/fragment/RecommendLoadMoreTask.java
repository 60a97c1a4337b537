package com.zenvizo.fragment;

/**
 * Delayed load-more step: advances one page of 9 and flags the reply to append.
 */
class RecommendLoadMoreTask implements Runnable {
	final RecommendProductFragment fragment;

	RecommendLoadMoreTask(RecommendProductFragment recommendProductFragment) {
		this.fragment = recommendProductFragment;
	}

	@Override
	public void run() {
		this.fragment.refreshing = false;
		this.fragment.loadingMore = true;
		// The offset grows 0, 9, 18; the response handler rolls it back if the request fails.
		this.fragment.offset = this.fragment.offset + 9;
		this.fragment.loadData(this.fragment.offset);
	}
}
