/*
 * Applies the result of one order-list request to the fragment that sent it. On success it parses
 * the orders, clears the list first when a full reload is pending, appends the page, converts
 * prices and redraws. A page of five or more rows turns load-more on, and a shorter one turns it
 * off. On failure it shows a toast, gives back a load-more page's offset and shows the empty view
 * if nothing is loaded. Both paths end the pull animations and do nothing once the fragment is no
 * longer added.
 */
package com.zenvizo.fragment;

import com.zenvizo.R;
import com.zenvizo.model.Order;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;

import org.apache.http.Header;

import app.util.ResponseParser;
import app.util.ToastUtil;

class OrderListResponseHandler extends AsyncHttpResponseHandler {

	final OrderListFragment fragment;
	
	OrderListResponseHandler(OrderListFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		if (fragment.isAdded()) {
			fragment.hideProgress();
			String result = new String(responseBody);
			ArrayList<Order> orders = ResponseParser.parseOrders(result);
			if (fragment.refreshing) {
				// removeAll with the list itself as the argument empties it.
				fragment.orders.removeAll(fragment.orders);
			}
			if (orders != null && orders.size() > 0) {
				// Load-more is enabled only when a page has five or more rows.
				if (orders.size() >= 5) {
					fragment.listView.setPullLoadEnable(true);
					fragment.listView.setAutoLoadEnable(true);
				}
				if (fragment.refreshing) {
					fragment.orders.addAll(orders);
				} else {
					fragment.orders.addAll(orders);
				}
				// Runs over the whole list; rows already in the current currency are skipped.
				fragment.convertCurrency();
				fragment.adapter.notifyDataSetChanged();
				fragment.showContent();
			}
			// A shorter or empty page is the last one
			if (orders == null || orders.size() < 5) {
				fragment.listView.setPullLoadEnable(false);
				fragment.listView.setAutoLoadEnable(false);
			}

			if (fragment.orders.size() <= 0) {
				fragment.showNoNetwork();
			}
			fragment.stopLoading();
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		if (fragment.isAdded()) {
			fragment.hideProgress();
			// A failed load-more gives its page back, so the next one asks for it again
			if (!fragment.refreshing && fragment.count > 0) {
				fragment.count -= 10;
			}
			ToastUtil.showToast(fragment.getActivity(), fragment.getString(R.string.get_data_err));
			if (fragment.orders.size() <= 0) {
				fragment.showNoNetwork();
			}
			fragment.stopLoading();
		}
	}
	
}
