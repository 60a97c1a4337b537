/*
 * Handles the server's reply to a cart-delete request sent by CartFragment, and writes directly
 * into that fragment's package-visible fields. On a confirmed status it removes the goods the
 * fragment gathered into selectedGoods, then refreshes the list and the total. If the cart is then
 * empty, it switches the screen to its empty state and leaves edit mode. Any other reply, or a
 * failed request, only dismisses the dialog and shows a toast.
 */
package com.zenvizo.fragment;

import android.view.View;

import com.zenvizo.R;
import com.zenvizo.app.MyApplication;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

import app.util.ResponseParser;
import app.util.ToastUtil;

class CartDeleteHandler extends AsyncHttpResponseHandler {
	final CartFragment fragment;

	CartDeleteHandler(CartFragment cartFragment) {
		this.fragment = cartFragment;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		// requestDelete showed this dialog before sending, so both callbacks dismiss it first.
		fragment.progressDialog.dismiss();
		String response = new String(responseBody);
		if (ResponseParser.isStatusConfirmed(response)) {
			// selectedGoods holds the same objects that deleteSelected took from goodsList, so the
			// checked rows are the ones dropped here.
			fragment.goodsList.removeAll(fragment.selectedGoods);
			fragment.adapter.notifyDataSetChanged();
			fragment.updateTotal();
			// Once no goods are left, edit mode is switched off and its flag reset, so the next
			// load starts out of edit mode.
			if (fragment.goodsList.size() <= 0) {
				fragment.editButton.setVisibility(View.INVISIBLE);
				fragment.bottomLayout.setVisibility(View.VISIBLE);
				fragment.bottomBar.setVisibility(View.GONE);
				fragment.editButton.setText(MyApplication.getInstance()
						.getString(R.string.edit_string));
				fragment.bottomLayout.setVisibility(View.GONE);
				fragment.emptyLayout.setVisibility(View.VISIBLE);
				fragment.selectAllCheckBox.setChecked(false);
				fragment.editing = false;
				fragment.editButton.setText(R.string.edit_string);

			}

		} else {
			ToastUtil.showToast(MyApplication.getInstance(), MyApplication.getInstance()
					.getString(R.string.send_email_failed_string));
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		fragment.progressDialog.dismiss();
		ToastUtil.showToast(MyApplication.getInstance(),
                MyApplication.getInstance().getString(R.string.get_data_err));
	}
}
