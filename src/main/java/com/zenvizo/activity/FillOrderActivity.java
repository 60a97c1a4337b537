/*
 * Order confirmation screen. It receives the chosen goods as a parcelable list, computes the
 * payable total, fetches the user's default delivery address and lets the user spend reward points
 * as a discount before posting the order. The fields total, deduction, integral and userPoints are
 * shared state: computeTotals sets total in onCreate, and applyUserRank derives the point ceiling
 * from total and the user's rank, so it must run afterwards. adjustIntegral moves integral within
 * that ceiling, and updateQuantityView and updateTotalPrice turn it into the displayed deduction
 * and price.
 */
package com.zenvizo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvizo.R;
import com.zenvizo.app.MyApplication;
import com.zenvizo.model.Address;
import com.zenvizo.model.ShoppingGoods;
import com.zenvizo.model.User;
import com.zenvizo.view.ProgressDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import app.adapter.FillOrderAdapter;
import app.api.ApiUrls;
import app.util.CurrencyUtil;
import app.util.ListViewUtils;
import app.util.PreferenceUtils;
import app.util.ResponseParser;
import app.util.ToastUtil;

public class FillOrderActivity extends Activity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	private ListView goodsList;
	private AsyncHttpClient httpClient;
	ArrayList<ShoppingGoods> goods;
	private FillOrderAdapter goodsAdapter;
	MyApplication app;
	private TextView receiverNameText;
	private TextView receiverPhoneText;
	private TextView receiverAddressText;
	private Button submitButton;
	private CheckBox integralCheckBox;
	private TextView freightText;
	private TextView deductionText;
	private RelativeLayout addAddressLayout;
	private TextView totalPriceText;
	private TextView quantityText;
	Address address;
	Button subtractButton, addButton;
	User user;
	private TextView integralText;
	/**
	 * Money taken off for the chosen points: integral / 100 × the rank discount, rounded to two
	 * places.
	 */
	private double deduction;
	/**
	 * Points the user has chosen to spend; adjustIntegral keeps it between 0 and userPoints.
	 */
	private int integral;
	ProgressDialog progressDialog;
	private String mobile, password;
	/**
	 * Most points usable on this order, set by applyUserRank.
	 */
	private int userPoints = 0;
	/**
	 * Goods plus the single largest freight, rounded; the deduction is never stored in it, only
	 * subtracted when displayed.
	 */
	private double total = 0;
	private boolean isGroupBuy;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_complete_order);
		httpClient = new AsyncHttpClient();
		app = MyApplication.getInstance();
		user = app.getUserInfo();

		goodsList = (ListView) findViewById(R.id.listview_goods_list);
		// goods comes from the "array" list inside the "bundle" extra. A missing bundle throws,
		// while a missing list leaves goods null and skips the totals and list setup.
		goods = getIntent().getBundleExtra("bundle")
				.getParcelableArrayList("array");
		isGroupBuy = getIntent().getBooleanExtra("isGroupbuy", false);
		progressDialog = new ProgressDialog(FillOrderActivity.this);
		addAddressLayout = (RelativeLayout) findViewById(R.id.relativelayout_add_address);
		receiverNameText = (TextView) findViewById(R.id.textview_receiver_name);
		receiverPhoneText = (TextView) findViewById(R.id.textview_receiver_phone);
		receiverAddressText = (TextView) findViewById(R.id.textview_receiver_address);
		freightText = (TextView) findViewById(R.id.textview_feight);
		totalPriceText = (TextView) findViewById(R.id.total);
		subtractButton = (Button) findViewById(R.id.button_subtract);
		addButton = (Button) findViewById(R.id.button_add);
		quantityText = (TextView) findViewById(R.id.textview_purchase_quantity);
		deductionText = (TextView) findViewById(R.id.textview_deduction_price);
		integralText = (TextView) findViewById(R.id.textview_integral);
		integralCheckBox = (CheckBox) findViewById(R.id.checkbox_user_integral);
		integralCheckBox.setOnCheckedChangeListener(this);
		submitButton = (Button) findViewById(R.id.btn_intotal);
		addAddressLayout.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		if (goods != null) {
			// Must run only once, because computeTotals adds to total rather than assigning it.
			computeTotals();
			goodsAdapter = new FillOrderAdapter(FillOrderActivity.this, goods);
			goodsList.setAdapter(goodsAdapter);
			ListViewUtils.setListViewHeightBasedOnChildren(goodsList);
		}
		progressDialog.show();
		loadDefaultAddress();
	}

	public void back(View v) {
		finish();
	}

	private void loadDefaultAddress() {
		// Requests the user's address with dft=1; with no user, the uid is sent empty.
		httpClient.get(ApiUrls.DELETE_USER_ADDRESS_URL + "uid="
				+ (user == null ? "" : user.getCenter().getId()) + "&dft=1",
				new FillOrderAddressHandler(this));
	}

	/**
	 * Logs in again with the mobile and password stored in preferences, and LoginHandler receives
	 * the reply.
	 */
	final void login() {
		RequestParams rp = new RequestParams();
		mobile = PreferenceUtils.getString(FillOrderActivity.this, "mob");
		password = PreferenceUtils.getString(FillOrderActivity.this, "password");
		rp.put("mob", mobile);
		rp.put("pwd", password);
		httpClient.post(ApiUrls.LOGIN_URL, rp, new LoginHandler(this));
	}

	void applyUserRank(User user) {
		// A Discount_gs of exactly "0" lets the user spend the whole point balance. Any other
		// value caps points at that percentage of total, truncated: total 200 with "10" gives 20
		// points.
		if (user.getRank().getDiscount_gs().equals("0")) {
			userPoints = Integer.parseInt(user.getCenter().getUser_points());
		} else {
			userPoints = (int) (total * (Float.valueOf(user.getRank()
					.getDiscount_gs()) / 100f));
		}
		deduction = CurrencyUtil.roundTo2(userPoints / 100f
				* Float.parseFloat(user.getRank().getDiscount()));
		// If the cap is worth more than the order, it is lowered so the points just cover total:
		// at discount "0.5", 5000 points are worth 25, so a total of 20 caps them at 20 / 0.5 ×
		// 100 = 4000.
		if(deduction > total){
			userPoints = (int) ((total/Float.parseFloat(user.getRank().getDiscount()))*100);
		}
		// Starts with the maximum selected. The label shows the raw balance string, not the cap.
		integral = userPoints;
		integralText.setText(user.getCenter().getUser_points());
		updateQuantityView();
	}

	void showAddress(Address address) {
		receiverNameText.setText(address.getMname());
		receiverPhoneText.setText(address.getMobile());
		receiverAddressText.setText(address.getPname() + address.getCname()
				+ address.getDname() + address.getAddress());
	}

	private void computeTotals() {
		// Only the largest freight among the items is charged, not their sum: 10.50 × 2 with
		// freight 5 plus 3 × 1 with freight 8 gives 21 + 3 + 8 = 32. Price, count and freight are
		// parsed from strings, so a non-numeric value throws NumberFormatException.
		float maxFeight = 0, productPrice;
		int buyCount;
		float feight;
		for (int i = 0; i < goods.size(); i++) {
			feight = Float.parseFloat(goods.get(i).getFeight());
			buyCount = Integer.valueOf(goods.get(i).getBuyCount());
			productPrice = Float.parseFloat(goods.get(i).getProductPrice());
			if (feight > maxFeight) {
				maxFeight = feight;
			}
			total += buyCount * productPrice;
		}
		total += maxFeight;
		total = CurrencyUtil.roundTo2(total);
		freightText.setText(getString(R.string.feight_string)
				+ String.format(CurrencyUtil.getCurrencyFormat(),ToastUtil.formatPrice(maxFeight+"")));
		totalPriceText.setText(String.format(CurrencyUtil.getCurrencyFormat(),
				ToastUtil.formatPrice(total + "")));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relativelayout_add_address:
			if (app.getUserInfo() != null) {
				// An empty id is passed when no address has been picked yet. The picker uses
				// request code 0, which onActivityResult reads.
				String id = "";
				if (address == null) {
					id = "";
				} else {
					id = address.getId();
				}
				Intent intent = new Intent(this, DeliveryAddressActivity.class);
				intent.putExtra("return", true);
				intent.putExtra("addressId", id);
				startActivityForResult(intent, 0);
			} else {
				startActivity(new Intent(FillOrderActivity.this,
						LoginActivity.class));
			}
			break;
		case R.id.button_subtract:
			adjustIntegral(false);
			break;
		case R.id.button_add:
			adjustIntegral(true);
			break;
		case R.id.btn_intotal:
			if (address != null) {
				if (user != null) {
					progressDialog.show();
					submitOrder();
				} else {
					startActivity(new Intent(FillOrderActivity.this,
							LoginActivity.class));
				}
			} else {
				ToastUtil.showToast(FillOrderActivity.this,
						getString(R.string.plz_add_address_string));
			}
			break;
		}
	}

	/**
	 * Moves integral in steps of 100, clamped to 0..userPoints: with a cap of 250, add goes
	 * 0→100→200→250 and subtract goes 250→150→50→0; at a bound nothing happens.
	 */
	private void adjustIntegral(boolean increase) {
		if (increase) {
			if (integral != userPoints) {
				if (integral + 100 > userPoints) {
					integral = userPoints;
					updateQuantityView();
				} else {
					integral += 100;
					updateQuantityView();
				}
			}
		} else {
			if (integral != 0) {
				if (integral - 100 <= 0) {
					integral = 0;
					updateQuantityView();
				} else {
					integral -= 100;
					updateQuantityView();
				}
			}
		}
	}

	private void updateQuantityView() {
		quantityText.setText(integral + "");
		// 300 points at discount "0.5" give 300 / 100 × 0.5 = 1.5. Needs a non-null user and rank.
		deduction = CurrencyUtil.roundTo2(integral / 100f
				* Float.parseFloat(user.getRank().getDiscount()));
		deductionText.setText(String.format(CurrencyUtil.getCurrencyFormat(),
				ToastUtil.formatPrice(deduction + "")));
		// Refreshes the price for the current check box state, so point changes show even while
		// the box stays checked.
		updateTotalPrice(integralCheckBox.isChecked());
	}

	@Override
	protected void onActivityResult(int requestcode, int resultcode, Intent data) {
		// Request code 0 is the address picker, which returns an Address under "data". A RESULT_OK
		// for request code 1 closes this screen.
		if (resultcode == Activity.RESULT_OK && requestcode == 0) {
			Address addr = (Address) data.getSerializableExtra("data");
			if (addr != null) {
				showAddress(addr);
				address = addr;
			}
		} else if (resultcode == Activity.RESULT_OK && requestcode == 1) {
			finish();
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		updateTotalPrice(isChecked);
	}

	private void updateTotalPrice(boolean isChecked) {
		// Points are deducted only while the box is checked, and total is left as it is, so
		// unchecking restores the full price.
		if (isChecked) {
			totalPriceText.setText(String.format(
					CurrencyUtil.getCurrencyFormat(),
					ToastUtil.formatPrice((total - deduction) + "")));
		} else {
			totalPriceText.setText(String.format(
					CurrencyUtil.getCurrencyFormat(),
					ToastUtil.formatPrice(total + "")));
		}
	}

	private void submitOrder() {
		RequestParams rp = new RequestParams();
		rp.put("uid", user.getCenter().getId());
		// Sends the same pname, cname, dname and address parts joined without separators that
		// showAddress displays.
		rp.put("address", address.getPname() + address.getCname()
				+ address.getDname() + address.getAddress());
		rp.put("mname", address.getMname());
		rp.put("mobile", address.getMobile());
		// Points are sent only while the check box is on, otherwise 0, even if a value was chosen.
		rp.put("integral", integralCheckBox.isChecked() ? integral : 0);
		rp.put("dev", "2");
		rp.put("cartd", ResponseParser.buildCartJson(goods));
		rp.put("disc", user.getRank().getDiscount());
		rp.put("group", isGroupBuy ? 1 : 0);
		rp.put("unit", app.getCurrency().getCurrency());
		httpClient.post(ApiUrls.CONFIRM_ORDER_URL, rp, new SubmitOrderHandler(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Clears the stored login fields, including the mobile and password that login() reads, but
	 * only if a user was loaded in onCreate.
	 */
	final void clearLoginCache() {
		if (user != null) {
			PreferenceUtils.put(FillOrderActivity.this, "mob", null);
			PreferenceUtils.put(FillOrderActivity.this, "password", null);
			PreferenceUtils.put(FillOrderActivity.this, "id", null);
			PreferenceUtils.put(FillOrderActivity.this, "head", null);
			PreferenceUtils.put(FillOrderActivity.this, "alias", null);
			PreferenceUtils.put(FillOrderActivity.this, "user_points", null);
			PreferenceUtils.put(FillOrderActivity.this, "sex", null);
			PreferenceUtils.put(FillOrderActivity.this, "favorite", null);
			PreferenceUtils.put(FillOrderActivity.this, "browse", null);
			PreferenceUtils.put(FillOrderActivity.this, "noPlayCount", null);
			PreferenceUtils.put(FillOrderActivity.this, "noSendCount", null);
			PreferenceUtils.put(FillOrderActivity.this, "noCommentCount", null);
			PreferenceUtils.put(FillOrderActivity.this, "rank_id", null);
			PreferenceUtils.put(FillOrderActivity.this, "rank_name", null);
		}
	}
}
