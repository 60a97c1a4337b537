/*
 * Handles the hot-keyword request for HotSearchFragment. On success it parses the body into
 * keywords, shows the content, appends them to the host's shared list and refreshes the adapter.
 * On failure it toasts an error and shows the no-network state. Progress is hidden either way.
 */
package com.zenvizo.fragment;

import com.zenvizo.R;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;

import org.apache.http.Header;

import app.util.ResponseParser;
import app.util.ToastUtil;

class HotSearchCallback extends AsyncHttpResponseHandler {
    final HotSearchFragment host;

    HotSearchCallback(HotSearchFragment hotSearchFragment) {
        this.host = hotSearchFragment;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        this.host.hideProgress();
        ArrayList<String> newKeywords = ResponseParser.parseShots(new String(responseBody));
        if (newKeywords != null) {
            this.host.showContent();
            // Appending relies on the caller emptying the list before a reload; onResume does
            // this.
            this.host.keywords.addAll(newKeywords);
            this.host.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        ToastUtil.showToast(this.host.getActivity(), this.host.getString(R.string.get_data_err));
        this.host.showNoNetwork();
        this.host.hideProgress();
    }
}
