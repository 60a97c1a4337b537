package com.zenvizo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.adapter.OrderDetailAdapter;
import app.api.ApiUrls;
import app.callback.ResultCallback;
import app.util.CurrencyUtil;
import app.util.TimeFormatter;
import app.util.ToastUtil;

import com.zenvizo.R;
import com.zenvizo.app.MyApplication;
import com.zenvizo.model.OrderDetail;
import com.zenvizo.model.OrderGoods;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

/**
 * 订单详情页面：订单信息、收货地址、金额，以及每件商品的退款/售后/取消/物流操作
 */
public class OrderDetailActivity extends BaseActivity implements ResultCallback, BaseActivity.OnReloadListener {
	/**
	 * fillOrderInfo reads this, so it must be set before that call.
	 */
	OrderDetail orderDetail;
	/**
	 * This is the same list the adapter holds. It is cleared and refilled in place, never
	 * replaced, or the adapter would show a stale list.
	 */
	ArrayList<OrderGoods> goodsList;
	OrderDetailAdapter goodsAdapter;
	ListView listView;
	/** 正在操作的商品（取消退款/退货后由 CancelRefundResponseHandler 更新其状态） */
	int selectedPosition;
	private AsyncHttpClient httpClient;
	private String orderId;
	/**
	 * 1 is the unpaid state; the trade number is hidden for it. The default is 0.
	 */
	private int status;
	private String feight;// 已换算为当前币种
	private String amount;// 已换算为当前币种
	private TextView orderNumberText;
	private TextView tradeNumberText;
	private TextView orderTimeText;
	private TextView payTypeText;
	private TextView receiverNameText;
	private TextView receiverPhoneText;
	private TextView receiverAddressText;
	private TextView feightText;
	private TextView actualPayText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_order_detail);
		setTitleText(getString(R.string.order_detail_string));
		// A retry from the no-network screen runs onReload, which loads the detail again.
		setReloadListener(this);
		httpClient = MyApplication.getHttpClient();
		orderId = getIntent().getStringExtra("orderId");
		status = getIntent().getIntExtra("status", 0);
		feight = getIntent().getStringExtra("feight");
		amount = getIntent().getStringExtra("amount");
		// initViews has to run first because loadDetail clears the goodsList it creates.
		initViews();
		loadDetail();
	}

	private void initViews() {
		orderNumberText = (TextView) findViewById(R.id.textview_order_number);
		tradeNumberText = (TextView) findViewById(R.id.textview_trade_number);
		orderTimeText = (TextView) findViewById(R.id.textview_order_time);
		payTypeText = (TextView) findViewById(R.id.textview_pay_type);
		receiverNameText = (TextView) findViewById(R.id.textview_receiver_name);
		receiverPhoneText = (TextView) findViewById(R.id.textview_receiver_phone);
		receiverAddressText = (TextView) findViewById(R.id.textview_receiver_address);
		feightText = (TextView) findViewById(R.id.textview_feight);
		actualPayText = (TextView) findViewById(R.id.textview_actual_pay);
		listView = (ListView) findViewById(R.id.listview_goods_list);
		goodsList = new ArrayList<OrderGoods>();
		goodsAdapter = new OrderDetailAdapter(this, goodsList, this);
		listView.setAdapter(goodsAdapter);
	}

	/** 加载订单详情，由 OrderDetailResponseHandler 处理 */
	private void loadDetail() {
		showProgress();
		// Cleared before each request so a reload does not append to the old rows. The adapter is
		// not notified here.
		goodsList.clear();
		// The query is built by concatenation without encoding. A logged-in user with a center id
		// is required.
		httpClient.get(ApiUrls.ORDER_DETAIL_URL + "onb=" + orderId + "&uid="
				+ MyApplication.getInstance().getUserInfo().getCenter().getId(), new OrderDetailResponseHandler(this));
	}

	void fillOrderInfo() {
		orderNumberText.setText(getString(R.string.order_number_string) + orderDetail.getOrdernb());
		// addtime 为秒
		orderTimeText.setText(getString(R.string.order_time_string) + TimeFormatter.formatDateTime(Long.parseLong(orderDetail.getAddtime())));
		// 未付款的订单还没有交易号
		if (status == 1) {
			tradeNumberText.setVisibility(View.GONE);
		} else {
			tradeNumberText.setText(getString(R.string.trade_id_string) + orderDetail.getTradenb());
		}
		payTypeText.setText(getString(R.string.pay_type_string) + payTypeName(orderDetail.getPaytype()));
		receiverNameText.setText(orderDetail.getMname());
		receiverPhoneText.setText(orderDetail.getMobile());
		// The address parts are joined with no separator.
		receiverAddressText.setText(orderDetail.getProvince() + orderDetail.getCity() + orderDetail.getDistrict() + orderDetail.getAddress());
		// Here the price is formatted first and then put into the currency format, the reverse of
		// GuessLikeAdapter. For example "12.5" becomes "12.50" before formatting.
		feightText.setText(getString(R.string.feight_string) + String.format(CurrencyUtil.getCurrencyFormat(), ToastUtil.formatPrice(feight)));
		actualPayText.setText(getString(R.string.actual_pay_string) + String.format(CurrencyUtil.getCurrencyFormat(), ToastUtil.formatPrice(amount)));
	}

	/** 支付方式：1 支付宝，2 PayPal，3 PayPal（美元），4 线下支付（与 PayOrderActivity 一致），0 未选择 */
	private String payTypeName(int payType) {
		// 0 and any unlisted value give an empty name.
		switch (payType) {
		case 1:
			return getString(R.string.alipay_string);
		case 2:
			return getString(R.string.paypal_string);
		case 3:
			return getString(R.string.usd_paypal_string);
		case 4:
			return getString(R.string.offline_pay_string);
		}
		return "";
	}

	void showEmpty() {
		// An empty result shows the same screen as a network failure, so a retry goes through
		// onReload.
		showNoNetwork();
	}

	@Override
	public void onReload() {
		loadDetail();
	}

	/**
	 * 商品按钮，格式为 "position,action"
	 */
	@Override
	public void onResult(Object object) {
		// For example "3,refund" selects row 3. An unknown action only sets selectedPosition.
		String[] result = object.toString().split(",");
		// Set before dispatching so a later handler knows which goods the action was for.
		selectedPosition = Integer.parseInt(result[0]);
		OrderGoods goods = goodsList.get(selectedPosition);
		if (result[1].equals("refund")) {
			startForGoods(RefundActivity.class, goods);
		} else if (result[1].equals("after-sale")) {
			startForGoods(AfterSaleActivity.class, goods);
		} else if (result[1].equals("logistics")) {
			startForGoods(SubmitLogisticsInfoActivity.class, goods);
		} else if (result[1].equals("cancel-refund")) {
			// 退款审核中(6)取消后回到待发货(2)
			cancelReturn(goods, 2);
		} else if (result[1].equals("cancel-return")) {
			// 退货审核中(9)取消后回到交易完成(4)
			cancelReturn(goods, 4);
		}
	}

	private void startForGoods(Class<?> cls, OrderGoods goods) {
		Intent intent = new Intent(this, cls);
		intent.putExtra("orderGoods", goods);
		// Request code 0 is the one onActivityResult checks.
		startActivityForResult(intent, 0);
	}

	/** 取消退款或退货申请；opt=2 表示按商品(id)处理，与退款、退货请求相同 */
	private void cancelReturn(OrderGoods goods, int newStatus) {
		showProgress();
		RequestParams params = new RequestParams();
		// The goods' oid is sent, not orderId.
		params.put("id", goods.getOid());
		params.put("opt", 2);
		// order is left empty because opt=2 identifies the goods by id.
		params.put("order", "");
		httpClient.post(ApiUrls.CANCEL_RETURN_URL, params, new CancelRefundResponseHandler(this, newStatus));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 退款、售后、物流提交成功后刷新详情，订单列表也需刷新
		if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
			MyApplication.getInstance().setLoggedIn(true);
			loadDetail();
		}
	}
}
