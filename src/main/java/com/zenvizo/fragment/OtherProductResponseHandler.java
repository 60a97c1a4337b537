/*
 * Receives the result of each OtherProductFragment request and parses it as search results or
 * goods items, depending on categoryId. It then replaces or appends goodsList and turns load-more
 * on for a full page of 9 and off otherwise. On failure it rolls back a load-more offset and shows
 * an error toast; both paths end in finishLoading.
 */
package com.zenvizo.fragment;

import android.view.View;
import android.widget.Toast;

import app.util.ResponseParser;

import com.zenvizo.R;
import com.zenvizo.model.GoodsItem;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.List;

import org.apache.http.Header;

class OtherProductResponseHandler extends AsyncHttpResponseHandler {
	final OtherProductFragment fragment;

	OtherProductResponseHandler(OtherProductFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		// Nothing runs once the fragment is no longer added, which keeps view and resource calls
		// off a detached fragment.
		if (this.fragment.isAdded()) {

			List list;
			this.fragment.hideProgress();

			String responseText = new String(responseBody);
			if (this.fragment.categoryId.equals("-1000")) {
				list = ResponseParser.parseSearchGoods(responseText);

				// Only search toggles noDataView: the list stays visible while either the new page
				// or the existing list has items.
				if ((list.size() > 0) || (this.fragment.goodsList.size() > 0)) {
					this.fragment.listView.setVisibility(View.VISIBLE);
					this.fragment.noDataView.setVisibility(View.GONE);
				} else {
					this.fragment.listView.setVisibility(View.GONE);
					this.fragment.noDataView.setVisibility(View.VISIBLE);
				}

			} else {
				list = ResponseParser.parseGoodsItems(responseText, GoodsItem.class);
			}
			// A null or empty parse leaves goodsList untouched, so even a refresh keeps the old
			// items.
			if ((list != null) && (list.size() > 0)) {

				// A full page means more items may follow
				if (list.size() >= 9) {
					this.fragment.listView.setPullLoadEnable(true);
					this.fragment.listView.setAutoLoadEnable(true);
				}

				if (this.fragment.refreshing) {
					// removeAll on itself empties the list in place, keeping the adapter's
					// reference valid.
					this.fragment.goodsList.removeAll(this.fragment.goodsList);
					this.fragment.goodsList.addAll(list);
				}
				else {
					this.fragment.goodsList.addAll(list);
				}

				this.fragment.showContent();
				this.fragment.adapter.notifyDataSetChanged();
			}
			// A short or empty page is the last one
			if ((list == null) || (list.size() < 9)) {
				this.fragment.listView.setPullLoadEnable(false);
				this.fragment.listView.setAutoLoadEnable(false);
			}
			// Cleared after a success so that only a failing load-more rolls offset back.
			this.fragment.loadingMore = false;
			// An empty non-search list shows BaseFragment's no-network view; search relies on
			// noDataView above.
			if ((this.fragment.goodsList.size() <= 0) && (!this.fragment.categoryId.equals("-1000"))) {
				this.fragment.showNoNetwork();
			}
			this.fragment.finishLoading();
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

		if (this.fragment.isAdded()) {
			this.fragment.hideProgress();
			// A failed load-more gives its page back, so the next one asks for it again
			if (this.fragment.loadingMore) {
				this.fragment.offset = this.fragment.offset - 9;
				this.fragment.loadingMore = false;
			}
			Toast.makeText(this.fragment.getActivity(), this.fragment.getResources().getString(R.string.get_data_err), Toast.LENGTH_SHORT).show();

			if (this.fragment.goodsList.size() <= 0) {
				this.fragment.showNoNetwork();
			}
			this.fragment.finishLoading();
		}
	}
}
