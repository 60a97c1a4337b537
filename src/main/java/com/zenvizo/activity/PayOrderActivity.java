package com.zenvizo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import app.api.ApiUrls;
import app.util.PreferenceUtils;
import app.util.ToastUtil;

import com.zenvizo.R;
import com.zenvizo.app.MyApplication;
import com.zenvizo.model.PaymentStatus;
import com.loopj.android.http.AsyncHttpClient;

/**
 * 支付订单页面：显示订单号和应付金额，选择支付方式（支付宝、PayPal、PayPal 美元、线下支付）后付款
 */
public class PayOrderActivity extends BaseActivity {
	/** 支付方式，即向服务器记录的 type */
	static final int PAY_ALIPAY = 1;
	/**
	 * Type 2, PayPal paying the tc amount, has no constant. It comes only from checkbox index 1,
	 * and amountOf reaches tc for it by falling through.
	 */
	static final int PAY_USD_PAYPAL = 3;
	static final int PAY_OFFLINE = 4;
	/** 订单号及各语言的 "货币-金额" */
	PaymentStatus order;
	/** 商品名，作为付款的标题 */
	String name;
	private CheckBox[] payBoxes;
	private AsyncHttpClient httpClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_pay_money);
		setTitleText(getString(R.string.pay_order_string));
		httpClient = MyApplication.getHttpClient();
		// Both extras must be present: initViews reads the order number and amounts at once, and
		// the name becomes the payment title.
		order = (PaymentStatus) getIntent().getSerializableExtra("order");
		name = getIntent().getStringExtra("name");
		initViews();
	}

	private void initViews() {
		TextView orderNumberText = (TextView) findViewById(R.id.textview_order_number);
		TextView nameText = (TextView) findViewById(R.id.textview_product_name);
		TextView amountText = (TextView) findViewById(R.id.textview_actual_pay);
		orderNumberText.setText(getString(R.string.order_number_string) + order.getOrder());
		nameText.setText(name);
		// Splits "currency-amount" on '-': "HKD-120.00" gives "HKD" and "120.00". A value without
		// '-' has no money[1] and throws.
		String[] money = localAmount().split("-");
		amountText.setText(getString(R.string.actual_pay_string) + money[0] + " " + ToastUtil.formatPrice(money[1]));

		// 下标 + 1 即支付方式
		payBoxes = new CheckBox[4];
		// Keep this box order in step with type values 1 to 4, since pay() turns the index
		// straight into the type sent to the server.
		payBoxes[0] = (CheckBox) findViewById(R.id.checkbox_alipay);
		payBoxes[1] = (CheckBox) findViewById(R.id.checkbox_paypal);
		payBoxes[2] = (CheckBox) findViewById(R.id.checkbox_usd_paypal);
		payBoxes[3] = (CheckBox) findViewById(R.id.checkbox_offline);
		for (int i = 0; i < payBoxes.length; i++) {
			payBoxes[i].setOnClickListener(this);
		}
		Button confirmButton = (Button) findViewById(R.id.button_confirm_pay);
		confirmButton.setOnClickListener(this);
	}

	/** 按所选语言：0 简体 sc，1 繁体 tc（默认），2 英文 en */
	private String localAmount() {
		// Any stored value other than 0 or 2, including none stored, shows the tc amount.
		int language = PreferenceUtils.getInt(this, "language", 1);
		if (language == 0) {
			return order.getSc();
		} else if (language == 2) {
			return order.getEn();
		}
		return order.getTc();
	}

	/** 各支付方式付款的币种：支付宝 sc(RMB)，PayPal tc(HKD)，PayPal 美元 en(USD) */
	String amountOf(int payType) {
		// Called from PaymentTask's thread. Types 2 and 4 both fall through to tc.
		if (payType == PAY_ALIPAY) {
			return order.getSc();
		} else if (payType == PAY_USD_PAYPAL) {
			return order.getEn();
		}
		return order.getTc();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.checkbox_alipay:
		case R.id.checkbox_paypal:
		case R.id.checkbox_usd_paypal:
		case R.id.checkbox_offline:
			// 单选
			for (int i = 0; i < payBoxes.length; i++) {
				// The clicked box always ends up checked, even if it already was, so at most one
				// type is selected.
				payBoxes[i].setChecked(payBoxes[i] == v);
			}
			break;
		case R.id.button_confirm_pay:
			pay();
			break;
		}
	}

	private void pay() {
		// With no box checked, payment goes through Alipay.
		int payType = PAY_ALIPAY;
		for (int i = 0; i < payBoxes.length; i++) {
			if (payBoxes[i].isChecked()) {
				payType = i + 1;
			}
		}
		// Shown before either branch. It is hidden by onPayResult on failure or by
		// PayTypeSaveHandler.
		showProgress();
		if (payType == PAY_OFFLINE) {
			savePayType(payType, null);
		} else {
			// 线上支付在后台线程进行，结果回到 onPayResult
			new Thread(new PaymentTask(this, payType)).start();
		}
	}

	/** 在 UI 线程调用；tradeNo 为 null 表示未付款 */
	void onPayResult(int payType, String tradeNo) {
		if (tradeNo == null) {
			hideProgress();
			ToastUtil.showToast(this, getString(R.string.pay_failed_string));
		} else {
			savePayType(payType, tradeNo);
		}
	}

	/** 向服务器记录支付方式，线上支付另带交易号；由 PayTypeSaveHandler 处理 */
	private void savePayType(int payType, String tradeNo) {
		// uid needs a logged-in user whose center is set.
		String url = ApiUrls.SAVE_PAY_TYPE_URL + "onb=" + order.getOrder() + "&uid="
				+ MyApplication.getInstance().getUserInfo().getCenter().getId() + "&type=" + payType;
		if (tradeNo != null) {
			url += "&tradenb=" + tradeNo;
		}
		// The flag says whether a trade number came back, which picks the success step over the
		// offline finish.
		httpClient.get(url, new PayTypeSaveHandler(this, tradeNo != null));
	}
}
