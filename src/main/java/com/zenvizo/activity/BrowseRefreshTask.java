/*
 * Reloads browse history from offset zero with loading set, so the load handler replaces the list
 * with the first page.
 */
package com.zenvizo.activity;

class BrowseRefreshTask implements Runnable {

    final BrowseListActivity activity;

    BrowseRefreshTask(BrowseListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loading = true;
        activity.offset = 0;
        activity.loadHistory();
    }
}
