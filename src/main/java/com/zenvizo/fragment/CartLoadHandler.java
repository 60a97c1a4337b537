/*
 * Receives the cart contents for CartFragment and writes the outcome into the fragment's fields.
 * On success it clears the failure flag, resets the tip and action texts, and replaces goodsList's
 * contents with the parsed goods. It then shows either the list or the empty layout, and hides the
 * edit button when there are no goods. On failure it sets loadFailed and turns the action button
 * into a reload button, which onClick uses to call loadCart again.
 */
package com.zenvizo.fragment;

import android.view.View;

import com.zenvizo.R;
import com.zenvizo.model.ShoppingGoods;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;

import org.apache.http.Header;

import app.util.ResponseParser;
import app.util.ToastUtil;

class CartLoadHandler extends AsyncHttpResponseHandler {
	final CartFragment fragment;

	CartLoadHandler(CartFragment cartFragment) {
		this.fragment = cartFragment;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		fragment.loadFailed = false;
		fragment.tipsText.setText(fragment.getString(R.string.cart_tips_string));
		fragment.actionButton.setText(fragment
				.getString(R.string.go_for_walk_string));
		String response = new String(responseBody);
		ToastUtil.show(response);
		ArrayList<ShoppingGoods> goods = ResponseParser
				.parseCartGoods(response);
		// A null parse result keeps the previous goods, so the layout choice below reflects the
		// old list.
		if (goods != null) {
			// Replaces the contents in place so the adapter, built over this same list, sees the
			// new rows.
			fragment.goodsList.removeAll(fragment.goodsList);
			fragment.goodsList.addAll(goods);
			fragment.refreshAdapter();
		}

		if (fragment.goodsList != null && fragment.goodsList.size() > 0) {
			fragment.emptyLayout.setVisibility(View.GONE);
			fragment.bottomLayout.setVisibility(View.VISIBLE);
		} else {
			fragment.bottomLayout.setVisibility(View.GONE);
			fragment.emptyLayout.setVisibility(View.VISIBLE);
		}

		if (fragment.goodsList != null && fragment.goodsList.size() <= 0) {
			fragment.editButton.setVisibility(View.INVISIBLE);
		} else {
			fragment.editButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		ToastUtil.showToast(fragment.getActivity(),
				fragment.getString(R.string.get_data_err));
		fragment.loadFailed = true;
		fragment.actionButton.setText(fragment.getString(R.string.reload_string));
		fragment.tipsText.setText(fragment
				.getString(R.string.data_load_err_string));
	}
}
