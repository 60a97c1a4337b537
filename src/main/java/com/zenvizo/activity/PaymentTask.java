package com.zenvizo.activity;

import payment.PaymentProvider;

/**
 * 线上支付（后台线程）：按支付方式的币种向支付服务付款，结果交回 UI 线程
 */
class PaymentTask implements Runnable {

	final PayOrderActivity activity;
	private final int payType;

	PaymentTask(PayOrderActivity activity, int payType) {
		this.activity = activity;
		this.payType = payType;
	}

	@Override
	public void run() {
		// "货币-金额"
		String[] money = activity.amountOf(payType).split("-");
		final String tradeNo = PaymentProvider.pay(activity.order.getOrder(), money[0], money[1], activity.name);
		// onPayResult touches views, so the result is posted back to the UI thread.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.onPayResult(payType, tradeNo);
			}
		});
	}
}
