/*
 * Handles the order-submission response for FillOrderActivity. A parsed payment status sets the
 * result to OK and opens PayOrderActivity with the order and the first goods item's name. Without
 * one, the status code decides whether a toast is shown.
 */
package com.zenvizo.activity;

import android.app.Activity;
import android.content.Intent;

import com.zenvizo.R;
import com.zenvizo.model.PaymentStatus;
import com.loopj.android.http.AsyncHttpResponseHandler;

import app.util.ResponseParser;
import app.util.ToastUtil;

import org.apache.http.Header;

/**
 * 提交订单处理
 */
class SubmitOrderHandler extends AsyncHttpResponseHandler {
	final FillOrderActivity activity;
	
	SubmitOrderHandler(FillOrderActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		activity.progressDialog.dismiss();
		String content = new String(responseBody);
		// Shows the raw response body before any parsing.
		ToastUtil.show(content);
		PaymentStatus order = ResponseParser.parsePaymentStatus(content);
		
		if (order != null) {
			// RESULT_OK lets the caller see the order as placed. The payment
			// screen is started with request code 1.
			activity.setResult(Activity.RESULT_OK);
			Intent intent = new Intent(activity, PayOrderActivity.class);
			intent.putExtra("order", order);
			// goods must hold at least one item; only the first item's name is passed on.
			intent.putExtra("name", activity.goods.get(0).getProductName());
			activity.startActivityForResult(intent, 1);
		} else {
			String storeStatus = ResponseParser.parseStatusCode(content);
			// Only codes "3" and "4" produce a message, and any other failing status is silent.
			// parseStatusCode must not return null here.
			if (storeStatus.equals("3")||storeStatus.equals("4")) {
				ToastUtil.showToast(activity, activity.getString(R.string.store_not_enough_tips_string));
			}
		}
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		activity.progressDialog.dismiss();
		ToastUtil.showToast(activity, activity.getString(R.string.get_data_err));
	}
}
