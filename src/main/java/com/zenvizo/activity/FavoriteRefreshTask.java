/*
 * Reloads favorites from offset zero with loading set, so FavoriteLoadHandler replaces the list
 * rather than appending to it.
 */
package com.zenvizo.activity;

class FavoriteRefreshTask implements Runnable {

    final FavoriteListActivity activity;


    FavoriteRefreshTask(FavoriteListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loading = true;
        activity.offset = 0;
        activity.loadFavorites();
    }
}
