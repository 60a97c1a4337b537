/*
 * Handles the add-to-cart response for GoodsDetailsActivity. Both callbacks dismiss progressDialog
 * first, so it must be non-null when a response arrives, and then one of three toasts is shown.
 */
package com.zenvizo.activity;

import com.zenvizo.R;
import com.loopj.android.http.AsyncHttpResponseHandler;

import app.util.ResponseParser;
import app.util.ToastUtil;

import org.apache.http.Header;

/**
 * 添加至购物车响应处理
 */
class AddToCartHandler extends AsyncHttpResponseHandler {
	final GoodsDetailsActivity activity;
	
	AddToCartHandler(GoodsDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		activity.progressDialog.dismiss();
		String content = new String(responseBody);
		// A body without a confirmed status shows the add-to-cart failure toast, even when the
		// HTTP call succeeded.
		boolean succeed = ResponseParser.isStatusConfirmed(content);
		if (succeed) {
			ToastUtil.showToast(activity.getApplicationContext(), activity.getString(R.string.success_add_to_cart));
		}
		else {
			ToastUtil.showToast(activity.getApplicationContext(), activity.getString(R.string.failed_add_to_cart_string));
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		activity.progressDialog.dismiss();
		// Transport or HTTP errors show the generic data-error text instead of the add-to-cart
		// failure text.
		ToastUtil.showToast(activity.getApplicationContext(), activity.getString(R.string.get_data_err));
	}
}
