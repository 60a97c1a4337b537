package com.zenvizo.activity;

/**
 * Load-more for favorites: status works as the offset and moves by 10; append mode.
 */
class FavoriteLoadMoreTask implements Runnable {

    final FavoriteListActivity activity;


    FavoriteLoadMoreTask(FavoriteListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loading = false;
        activity.status += 10;
        activity.loadFavorites();
    }
}
