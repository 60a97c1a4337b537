/*
 * Handles each RecommendProductFragment request: it parses search or goods items by categoryId,
 * then replaces or appends goodsList depending on refreshing. Load-more is turned on for a full
 * page of 9 and off otherwise. A failure rolls back a load-more offset and shows an error toast;
 * both paths end in finishLoading.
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

class RecommendProductResponseHandler extends AsyncHttpResponseHandler {
	final RecommendProductFragment fragment;

	RecommendProductResponseHandler(RecommendProductFragment recommendProductFragment) {
		super();
		this.fragment = recommendProductFragment;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		// Skips all work once the fragment is detached, so views and resources are never touched
		// after that.
		if (this.fragment.isAdded()) {
			List list;
			this.fragment.hideProgress();

			String responseText = new String(responseBody);
			if (this.fragment.categoryId.equals("-1000")) {
				list = ResponseParser.parseSearchGoods(responseText);
				// Only search toggles noDataView, keeping the list visible while either the new
				// page or the existing list has items.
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

			// A null or empty parse leaves goodsList unchanged, even during a refresh.
			if ((list != null) && (list.size() > 0)) {

				// A full page means more items may follow
				if (list.size() >= 9) {
					this.fragment.listView.setPullLoadEnable(true);
					this.fragment.listView.setAutoLoadEnable(true);
				}

				if (this.fragment.refreshing) {
					// Empties the list in place so the adapter still holds the same list object.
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
			// Cleared after success so only a failing load-more rolls offset back.
			this.fragment.loadingMore = false;
			// An empty non-search list shows the no-network view; search uses noDataView instead.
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
