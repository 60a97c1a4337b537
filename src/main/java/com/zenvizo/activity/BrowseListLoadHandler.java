/*
 * Applies one page of browse history to BrowseListActivity. Its loading flag, set by the refresh
 * and load-more tasks, decides whether the page replaces the shown records or is appended to them.
 * After every reply the refresh indicator and progress dialog are closed, and a failed request
 * also toasts.
 */
package com.zenvizo.activity;

import android.view.View;

import app.util.ResponseParser;
import app.util.ToastUtil;

import com.zenvizo.R;
import com.zenvizo.model.BroseRecord;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;

import org.apache.http.Header;

class BrowseListLoadHandler extends AsyncHttpResponseHandler {

    final BrowseListActivity activity;

    BrowseListLoadHandler(BrowseListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(int i, Header[] headers, byte[] bytes) {
        String response = new String(bytes);
        ArrayList<BroseRecord> list = ResponseParser.parseBrowseRecords(response);
        // A null parse result skips both branches and leaves records and paging as they were, but
        // it still reaches the empty check below.
        if (list != null && list.size() > 0) {
            // Paging is on while a page holds more than five records, and off after a shorter page.
            activity.listView.setPullLoadEnable(list.size() > 5);
            activity.listView.setAutoLoadEnable(list.size() > 5);
            activity.editButton.setVisibility(View.VISIBLE);
            if (activity.loading) {
                // Passing the list to its own removeAll empties it, so a refresh shows only the
                // new first page.
                activity.records.removeAll(activity.records);
                activity.records.addAll(list);
            } else {
                activity.records.addAll(list);
            }
            activity.adapter.notifyDataSetChanged();
        } else if (list != null) {
            // An empty page ends the paging; a refresh (loading true) also empties the list.
            activity.listView.setPullLoadEnable(false);
            activity.listView.setAutoLoadEnable(false);
            if (activity.loading) {
                activity.records.removeAll(activity.records);
                activity.adapter.notifyDataSetChanged();
            }
        }
        // This check runs on every successful reply. An empty first page, or a refresh that
        // cleared the list, hides the list view behind the empty view.
        if (activity.records.size() <= 0) {
            activity.listView.setVisibility(View.GONE);
            activity.emptyView.setVisibility(View.VISIBLE);
        }
        activity.finishRefresh();
        activity.progressDialog.dismiss();
    }

    @Override
    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
        activity.finishRefresh();
        ToastUtil.showToast(activity, activity.getString(R.string.get_data_err));
        activity.progressDialog.dismiss();
    }
}
