/*
 * Runs a pull-to-refresh reload: it clears loadingMore, sets refreshing so goodsList is replaced,
 * and restarts from offset 0.
 */
package com.zenvizo.fragment;

class OtherProductRefreshTask implements Runnable {
	final OtherProductFragment fragment;

	OtherProductRefreshTask(OtherProductFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		this.fragment.refreshing = true;
		this.fragment.loadingMore = false;
		this.fragment.offset = 0;
		this.fragment.loadData(this.fragment.offset);
	}
}
