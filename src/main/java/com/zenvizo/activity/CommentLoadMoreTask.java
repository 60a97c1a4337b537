/*
 * Advances the comment offset by ten and sets loadingMore before loading, so CommentLoadHandler
 * treats the reply as an appended page.
 */
package com.zenvizo.activity;

class CommentLoadMoreTask implements Runnable {

    final CommentListActivity activity;

    CommentLoadMoreTask(CommentListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.offset += 10;
        activity.loadingMore = true;
        activity.loadComments(activity.offset, false);
    }
}
