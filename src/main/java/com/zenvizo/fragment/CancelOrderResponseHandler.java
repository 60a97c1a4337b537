package com.zenvizo.fragment;

import com.zenvizo.R;
import com.zenvizo.app.MyApplication;
import com.zenvizo.model.Order;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

import app.util.ResponseParser;
import app.util.ToastUtil;

/**
 * Removes the cancelled order, taken at its index when the request started, once the server
 * reports success.
 */
class CancelOrderResponseHandler extends AsyncHttpResponseHandler {
	
	final OrderListFragment fragment;

	private final Order order;
	
	CancelOrderResponseHandler(OrderListFragment fragment, int position) {
		this.fragment = fragment;
		this.order = fragment.orders.get(position);
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers,
			byte[] responseBody) {
		// The toasts use the application, so a response after the screen is gone still shows one.
		String result = new String(responseBody);
		if (ResponseParser.isStatusOk(result)) {
			// If the list was reloaded in between, the order is no longer in it and nothing is removed.
			fragment.orders.remove(order);
			fragment.adapter.notifyDataSetChanged();
			fragment.showEmptyIfNeeded();
			ToastUtil.showToast(MyApplication.getInstance(), MyApplication.getInstance().getString(R.string.cancel_success_string));
		} else {
			ToastUtil.showToast(MyApplication.getInstance(), MyApplication.getInstance().getString(R.string.delete_failed_string));
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		ToastUtil.showToast(MyApplication.getInstance(), MyApplication.getInstance().getString(R.string.get_data_err));
	}
	
}
