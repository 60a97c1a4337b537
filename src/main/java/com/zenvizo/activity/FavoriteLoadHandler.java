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
            // Paging is turned on only when a page holds more than five items.
            if (list.size() > 5) {
                activity.listView.setPullLoadEnable(true);
                activity.listView.setAutoLoadEnable(true);
            }
            activity.editButton.setVisibility(View.VISIBLE);
            if (activity.loading) {
                activity.collections.removeAll(activity.collections);
                activity.collections.addAll(list);
            } else {
                activity.collections.addAll(list);
            }
            activity.adapter.notifyDataSetChanged();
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
        activity.finishRefreshing();
        ToastUtil.showToast(activity, activity.getString(R.string.get_data_err));
        activity.progressDialog.dismiss();
    }
}
