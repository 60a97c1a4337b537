/*
 * Handles the category request for the classify screen. On success it parses the body, appends the
 * top-level entries to the host's list, refreshes that list's adapter and shows the content. On
 * failure it toasts an error and shows the no-network state. The progress indicator is hidden on
 * both paths.
 */
package com.zenvizo.fragment;

import com.zenvizo.R;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

import app.util.ResponseParser;
import app.util.ToastUtil;

class CategoryLoadCallback extends AsyncHttpResponseHandler {
    final ClassifyFragment host;

    CategoryLoadCallback(ClassifyFragment classifyFragment) {
        this.host = classifyFragment;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        this.host.hideProgress();
        String responseString = new String(responseBody);
        ToastUtil.show(responseString);
        this.host.classification = ResponseParser.parseClassification(responseString);
        // A null parse leaves the content hidden and the host's classification field set to null.
        if (this.host.classification != null) {
            // Entries are appended rather than replacing the list, so a second success without
            // clearing level1Items would show each entry twice.
            this.host.level1Items.addAll(this.host.classification.getClassificaiontOne());
            this.host.level1Adapter.notifyDataSetChanged();
            this.host.showContent();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        ToastUtil.showToast(this.host.getActivity(), this.host.getString(R.string.get_data_err));
        this.host.showNoNetwork();
        this.host.hideProgress();
    }
}
