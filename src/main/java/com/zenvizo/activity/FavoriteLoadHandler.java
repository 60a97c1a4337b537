package com.zenvizo.activity;

import android.view.View;

import app.util.ResponseParser;
import app.util.ToastUtil;

import com.zenvizo.R;
import com.zenvizo.model.Collection;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;

import org.apache.http.Header;

/**
 * Loads one page of favorites; loading true replaces the list, false appends to it.
 */
class FavoriteLoadHandler extends
        AsyncHttpResponseHandler {

    final FavoriteListActivity activity;

    FavoriteLoadHandler(FavoriteListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(int i, Header[] headers, byte[] bytes) {
        String response = new String(bytes);
        ArrayList<Collection> list = ResponseParser.parseCollections(response);

        if (list != null && list.size() > 0) {
            // Paging is on while a page holds more than five items, and off after a shorter page.
            activity.listView.setPullLoadEnable(list.size() > 5);
            activity.listView.setAutoLoadEnable(list.size() > 5);
            activity.editButton.setVisibility(View.VISIBLE);
            if (activity.loading) {
                activity.collections.removeAll(activity.collections);
                activity.collections.addAll(list);
            } else {
                activity.collections.addAll(list);
            }
            activity.adapter.notifyDataSetChanged();
        } else if (list != null) {
            // An empty page ends the paging; in replace mode it also empties the list.
            activity.listView.setPullLoadEnable(false);
            activity.listView.setAutoLoadEnable(false);
            if (activity.loading) {
                activity.collections.removeAll(activity.collections);
                activity.adapter.notifyDataSetChanged();
            }
        }
        // Checked even after an empty page, so an empty result shows the no-favorites layout.
        if (activity.collections.size() <= 0) {
            activity.listView.setVisibility(View.GONE);
            activity.noFavoriteLayout.setVisibility(View.VISIBLE);
        }
        activity.finishRefreshing();
        activity.progressDialog.dismiss();
    }

    @Override
    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
        // A failed next page is asked for again at the same offset by the next load more.
        if (activity.offset > 0) {
            activity.offset -= 10;
        }
        activity.finishRefreshing();
        ToastUtil.showToast(activity, activity.getString(R.string.get_data_err));
        activity.progressDialog.dismiss();
    }
}
