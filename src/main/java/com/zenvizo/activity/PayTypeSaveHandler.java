package com.zenvizo.activity;

import android.app.Activity;

import com.zenvizo.R;
import com.loopj.android.http.AsyncHttpResponseHandler;

import app.util.ResponseParser;
import app.util.ToastUtil;

import org.apache.http.Header;

/**
 * 记录支付方式的处理：线上支付已付款则支付成功；线下支付记录后订单等待线下付款
 */
class PayTypeSaveHandler extends AsyncHttpResponseHandler {
	final PayOrderActivity activity;
	private final boolean paid;

	PayTypeSaveHandler(PayOrderActivity activity, boolean paid) {
		this.activity = activity;
		this.paid = paid;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		String content = new String(responseBody);
		ToastUtil.show(content);
		// Only an OK status moves on. Any other status and a transport failure both show the same
		// data error.
		if (ResponseParser.isStatusOk(content)) {
			if (paid) {
				activity.runOnUiThread(new PayOrderSuccessRunnable(activity));
			} else {
				activity.hideProgress();
				ToastUtil.showToast(activity, activity.getString(R.string.offline_pay_tips_string));
				// RESULT_OK lets the caller know the order was recorded for offline payment.
				activity.setResult(Activity.RESULT_OK);
				activity.finish();
			}
		} else {
			// Also reached when an online payment already returned a trade number; the page stays
			// open.
			activity.hideProgress();
			ToastUtil.showToast(activity, activity.getString(R.string.get_data_err));
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		activity.hideProgress();
		ToastUtil.showToast(activity, activity.getString(R.string.get_data_err));
	}
}
