/*
 * Moves to the next page of browse records in append mode, so offset 10 becomes 20 and the handler
 * adds that page after the shown ones.
 */
package com.zenvizo.activity;

class BrowseLoadMoreTask implements Runnable {

    final BrowseListActivity activity;

    BrowseLoadMoreTask(BrowseListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loading = false;
        activity.offset += 10;
        activity.loadHistory();
    }
}
