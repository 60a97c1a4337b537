/*
 * Starts a pull-to-refresh reload of RecommendProductFragment from offset 0, with refreshing set
 * so goodsList is replaced rather than appended.
 */
package com.zenvizo.fragment;

class RecommendRefreshTask implements Runnable {
	final RecommendProductFragment fragment;

	RecommendRefreshTask(RecommendProductFragment recommendProductFragment) {
		this.fragment = recommendProductFragment;
	}

	@Override
	public void run() {
		this.fragment.refreshing = true;
		this.fragment.loadingMore = false;
		this.fragment.offset = 0;
		this.fragment.loadData(this.fragment.offset);
	}
}
