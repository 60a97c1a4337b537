package com.zenvizo.fragment;

/**
 * Delayed load-more step: moves the offset one page forward and appends the reply.
 */
class OtherProductLoadMoreTask implements Runnable {
	final OtherProductFragment fragment;

	OtherProductLoadMoreTask(OtherProductFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		this.fragment.refreshing = false;
		this.fragment.loadingMore = true;
		// Advances by the page size of 9, so offsets go 0, 9, 18; the response handler rolls it
		// back if the request fails.
		this.fragment.offset = this.fragment.offset + 9;
		this.fragment.loadData(this.fragment.offset);
	}
}
