package com.zenvizo.activity;

/**
 * Load-more for favorites: the offset moves by 10; append mode.
 */
class FavoriteLoadMoreTask implements Runnable {

    final FavoriteListActivity activity;


    FavoriteLoadMoreTask(FavoriteListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loading = false;
        activity.offset += 10;
        activity.loadFavorites();
    }
}
