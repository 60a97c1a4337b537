/*
 * Applies one page of comments to CommentListActivity, keyed by the loadingMore flag that the
 * load-more task sets. A first load refreshes the comment counts, appends the comments and turns
 * paging on when at least nine arrive. A later page clears the flag and appends, or toasts that
 * all comments are loaded when the page is empty. Every path ends by stopping the loading
 * indicator and dismissing the progress dialog.
 */
package com.zenvizo.activity;

import app.util.ResponseParser;
import app.util.ToastUtil;

import com.zenvizo.R;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class CommentLoadHandler extends AsyncHttpResponseHandler {

    final CommentListActivity activity;

    CommentLoadHandler(CommentListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(int i, Header[] headers, byte[] bytes) {
        String response = new String(bytes);
        // The parsed result replaces the activity's previous comment. When it is null, nothing is
        // appended and loadingMore keeps its value.
        activity.comment = ResponseParser.parseComment(response);
        if (activity.comment != null) {
            if (!activity.loadingMore) {
                // 第一次加载
                activity.updateCommentCounts();
                if (activity.comment.getClist().size() >= 9) {
                    activity.listView.setPullLoadEnable(true);
                    activity.listView.setAutoLoadEnable(true);
                }
                activity.comments.addAll(activity.comment.getClist());
                activity.adapter.notifyDataSetChanged();
            } else {
                // 加载更多
                activity.loadingMore = false;
                if (activity.comment.getClist().size() > 0) {
                    activity.comments.addAll(activity.comment.getClist());
                    activity.adapter.notifyDataSetChanged();
                } else {
                    ToastUtil.showToast(activity, activity.getString(R.string.load_done_string));
                }
            }
        }

        activity.stopLoading();
        activity.progressDialog.dismiss();
    }

    @Override
    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
        // A failed next page is asked for again at the same offset by the next load more.
        if (activity.loadingMore) {
            activity.loadingMore = false;
            // An offset of 20 after a failed page goes back to 10, and the next load-more task
            // adds 10 to ask for 20 again.
            activity.offset -= 10;
        }
        ToastUtil.showToast(activity, activity.getString(R.string.get_data_err));
        activity.stopLoading();
        activity.progressDialog.dismiss();
    }
}
