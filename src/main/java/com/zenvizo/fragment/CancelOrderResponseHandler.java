package com.zenvizo.fragment;

import com.zenvizo.R;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

import app.util.ResponseParser;
import app.util.ToastUtil;

/**
 * Removes the cancelled order at its stored index once the server reports success.
 */
class CancelOrderResponseHandler extends AsyncHttpResponseHandler {
	
	final OrderListFragment fragment;

	private final int position;
	
	CancelOrderResponseHandler(OrderListFragment fragment, int position) {
		this.fragment = fragment;
		this.position = position;
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers,
			byte[] responseBody) {
		// No isAdded check is made, so a response after detach reaches getActivity(), which may
		// then be null.
		String result = new String(responseBody);
		if (ResponseParser.isStatusOk(result)) {
			// The index was fixed when the request started; if the list was reloaded in between, a
			// different row is removed.
			fragment.orders.remove(position);
			fragment.adapter.notifyDataSetChanged();
			fragment.showEmptyIfNeeded();
			ToastUtil.showToast(fragment.getActivity(), fragment.getActivity().getString(R.string.cancel_success_string));
		} else {
			ToastUtil.showToast(fragment.getActivity(), fragment.getActivity().getString(R.string.delete_failed_string));
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		ToastUtil.showToast(fragment.getActivity(), fragment.getString(R.string.get_data_err));
	}
	
}
