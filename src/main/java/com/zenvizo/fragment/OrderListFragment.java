/*
 * Shows one status tab of the signed-in user's orders in a pull-to-refresh XListView and runs the
 * row actions reported back through onResult. requestOrders asks the order-list URL for a window
 * of rows given by an offset and a size. OrderListResponseHandler then fills the shared orders
 * list, converts its prices and refreshes the adapter. orders, adapter, listView, count and
 * refreshing are package-visible so that handler and the cancel, reason and receipt handlers can
 * change them. onActivityCreated must run before any response arrives, because it creates the list
 * and the adapter. Refresh and load-more are posted to a Handler with a one-second delay instead
 * of running at once.
 */
package com.zenvizo.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import app.adapter.OrderAdapter;
import app.api.ApiUrls;
import app.callback.ResultCallback;
import app.util.CurrencyUtil;
import app.util.ToastUtil;

import com.zenvizo.R;
import com.zenvizo.activity.ExpressActivity;
import com.zenvizo.activity.OrderCommentListActivity;
import com.zenvizo.activity.OrderDetailActivity;
import com.zenvizo.activity.PayOrderActivity;
import com.zenvizo.app.MyApplication;
import com.zenvizo.model.Currency;
import com.zenvizo.model.Order;
import com.zenvizo.model.Reason;
import com.zenvizo.model.User;
import com.zenvizo.view.CancelPayDialog;
import com.zenvizo.view.MessageDialog;
import com.zenvizo.view.XListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class OrderListFragment extends BaseFragment implements ResultCallback,
		AdapterView.OnItemClickListener, BaseFragment.RetryListener,
		XListView.IXListViewListener {
	
	/**
	 * Chosen by the "status" argument; getStatusFilter maps it to the "opt" filter, and any
	 * value outside 0 to 5 sends an empty filter.
	 */
	private int status;
	/**
	 * OrderListResponseHandler fills it with orders. Positions in onResult index it directly,
	 * while onItemClick positions are shifted by the list header.
	 */
	XListView listView;
	ArrayList<Order> orders;
	OrderAdapter adapter;
	/**
	 * Read as the offset for the first page in onActivityCreated and onRetry, and as the size
	 * basis when reloading; the load-more and refresh tasks move it.
	 */
	int count = 0;
	/**
	 * While this is null, a "delete" result first requests the cancel reasons instead of showing
	 * the dialog.
	 */
	CancelPayDialog cancelPayDialog;
	/**
	 * The number in a "cancel" result indexes this list, and the chosen reason's id is sent with
	 * the cancel request.
	 */
	ArrayList<Reason> reasons;
	private AsyncHttpClient httpClient;
	private MyApplication app;
	private MessageDialog confirmDialog;
	/**
	 * Index into orders of the order the confirm dialog asks about, kept from the "confirm" result
	 * until the confirm button is pressed.
	 */
	private int confirmPosition;
	/**
	 * Created in onActivityCreated on the main thread, so the delayed refresh and load-more tasks
	 * run there too.
	 */
	private Handler handler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing "status" argument reads as 0, which selects the "all" filter.
		status = getArguments().getInt("status");
		httpClient = MyApplication.getHttpClient();
		app = (MyApplication) getActivity().getApplication();
		reasons = new ArrayList<Reason>();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);
		setContentLayout(R.layout.fragment_order_list);
		listView = (XListView) v.findViewById(R.id.listview_order_list);
		// Both dialog buttons report to onClick, which tells them apart by button_cancel and
		// button_confirm.
		confirmDialog = new MessageDialog(getActivity(), getString(R.string.confrim_receive_order_string), getString(R.string.confrim_receive_order_tips_string));
		confirmDialog.setOnNegativeListener(this);
		confirmDialog.setOnPositiveListener(this);
		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The logged-in flag is cleared at once, so the reload runs only on the first resume after
		// the flag is set.
		if (app.isLoggedIn()) {
			app.setLoggedIn(false);
			showProgress();
			refreshing = true;
			// Reloads from 0 enough rows to cover the last offset plus one page: count 0 asks for
			// 10 rows, and count 20 asks for 30. Because refreshing is set, the handler drops the
			// old rows before adding these.
			requestOrders(0, count == 0 ? 10 : count + 10);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setRetryListener(this);
		orders = new ArrayList<Order>();
		adapter = new OrderAdapter(getActivity(), orders, this);
		handler = new Handler();
		listView.setPullRefreshEnable(true);
		// Load-more stays off until a page of five or more rows arrives, and
		// OrderListResponseHandler then turns it on.
		listView.setPullLoadEnable(false);
		listView.setAutoLoadEnable(false);
		listView.setXListViewListener(this);
		listView.setRefreshTime(getRefreshTime());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		showProgress();
		showEmptyState();
		// First page of 10 rows at offset count, which is 0 unless the refresh or load-more tasks
		// have moved it.
		requestOrders(count, 10);
	}

	@Override
	public void onRetry() {
		showProgress();
		// Asks again for the page at the current offset without setting refreshing, so the
		// returned rows are appended to any already shown.
		requestOrders(count, 10);
	}

	/**
	 * Requests count rows starting at start. The parameter count hides the field of the same name,
	 * so only this.count means the field inside this method. Each call gets its own
	 * OrderListResponseHandler.
	 */
	void requestOrders(final int start, final int count) {
		User user = app.getUserInfo();
		String url = ApiUrls.ORDER_LIST_URL + "uid="
				+ app.getUserInfo().getCenter().getId() + "&opt="
				+ getStatusFilter() + "&sta=" + this.count + "&ost=10" + "&dis="
				+ user.getRank().getDiscount();
		// The toast shows a URL built from this.count and a fixed size of 10, not from the start
		// and size sent below.
		ToastUtil.show(url);
		httpClient.get(ApiUrls.ORDER_LIST_URL + "uid="
				+ user.getCenter().getId() + "&opt=" + getStatusFilter()
				+ "&sta=" + start + "&ost=" + count + "&dis="
				+ user.getRank().getDiscount(), new OrderListResponseHandler(this));
	}

	private String getStatusFilter() {
		if (status == 0) {
			return "all";
		} else if (status == 1) {
			return "nopay";
		} else if (status == 2) {
			return "nosend";
		} else if (status == 3) {
			return "norece";
		} else if (status == 4) {
			return "nocomm";
		} else if (status == 5) {
			return "return";
		}
		return "";
	}

	/**
	 * Order index saved by a "delete" result and used when the later "cancel" result arrives,
	 * because that result carries a reason index instead. It starts at 0.
	 */
	private int deletePosition = 0;

	/**
	 * Results arrive as "position,action"; for example, "3,pay" opens payment for orders index 3.
	 * The number is a reason index for "cancel" and an orders index for every other action, and
	 * unknown actions are ignored.
	 */
	@Override
	public void onResult(Object object) {
		// A string without a comma makes result[1] throw, and a non-numeric first part makes
		// parseInt throw.
		String[] result = object.toString().split(",");
		int position = Integer.parseInt(result[0]);
		if (result[1].equals("delete")) {
			deletePosition = position;
			if (cancelPayDialog == null) {
				showProgress();
				loadCancelReasons();
			} else {
				cancelPayDialog.show();
			}
		} else if (result[1].equals("cancel")) {
			// The order index comes from the last "delete" result, or 0 if none came, and the
			// reason index comes from this result's number.
			cancelOrder(orders.get(deletePosition).getOrdernb(), deletePosition,
					reasons.get(position).getId());
		} else if (result[1].equals("comment")) {
			Intent intent = new Intent(getActivity(),
					OrderCommentListActivity.class);
			intent.putExtra("order", orders.get(position));
			startActivity(intent);
		} else if (result[1].equals("pay")) {
			Intent intent = new Intent(getActivity(), PayOrderActivity.class);
			// Sends only the amount, under the key "order", plus the first item's name, so the
			// order needs at least one goods entry. Request code 0 is what onActivityResult checks
			// for.
			intent.putExtra("order", orders.get(position).getOrderAmount());
			intent.putExtra("name", orders.get(position).getGoodsArray().get(0).getGname());
			startActivityForResult(intent, 0);
		} else if (result[1].equals("confirm")) {
			confirmPosition = position;
			confirmDialog.show();
		}else if (result[1].equals("express")) {
			Intent intent = new Intent(getActivity(), ExpressActivity.class);
			intent.putExtra("id", orders.get(position).getOrdernb());
			startActivity(intent);
		}
	}

	/**
	 * The handler takes the Order object at position right away, so later index changes cannot
	 * point it at another row.
	 */
	private void cancelOrder(String orderId, int position, String reason) {
		RequestParams params = new RequestParams();
		params.put("onb", orderId);
		params.put("rea", reason);
		httpClient.post(ApiUrls.CANCEL_ORDER_URL, params, new CancelOrderResponseHandler(this, position));
	}

	private void loadCancelReasons() {
		// With no user info, the uid is sent as an empty string instead of failing.
		String uid = MyApplication.getInstance().getUserInfo() == null ? ""
				: MyApplication.getInstance().getUserInfo().getCenter().getId();
		RequestParams params = new RequestParams();
		params.put("type", 1);
		params.put("uid", uid);
		httpClient.post(ApiUrls.RETURN_REASON_URL, params, new ReasonResponseHandler(this));
	}

	/**
	 * Posts the receipt confirmation with opt 1, the user's center id and the order number.
	 * ReceiveConfirmHandler is given the row position.
	 */
	private void confirmOrderReceipt(final String orderId, final int position) {
		RequestParams params = new RequestParams();
		params.put("opt", 1);
		params.put("id", app.getUserInfo().getCenter().getId());
		params.put("order", orderId);
		httpClient.post(ApiUrls.CONFIRM_RECEIVE_URL, params, new ReceiveConfirmHandler(this, position));
	}

	/**
	 * Uses the base fragment's no-network view as the empty state once the last order is gone,
	 * such as after a cancel removes the final row.
	 */
	final void showEmptyIfNeeded() {
		if (orders.size() <= 0) {
			showNoNetwork();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
		// Subtracts one because XListView puts its header at adapter position 0; the header and
		// the load-more footer after the rows open nothing.
		if (position < 1 || position > orders.size()) {
			return;
		}
		intent.putExtra("orderId", orders.get(position - 1).getOrdernb());
		intent.putExtra("status", orders.get(position - 1).getOstatus());
		intent.putExtra("feight", orders.get(position - 1).getShipp());
		intent.putExtra("amount", orders.get(position-1).getAmount());
		startActivity(intent);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 0 comes from the payment screen opened by a "pay" result, and only a
		// RESULT_OK return reloads the list.
		if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
			showProgress();
			refreshing = true;
			// Reloads from 0 with the rows loaded so far (count is the offset of the last page).
			requestOrders(0, count + 10);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		hideProgress();
	}

	@Override
	public void onStop() {
		// Hides the progress indicator so a request that is still running cannot leave it showing
		// after the screen stops.
		super.onStop();
		hideProgress();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Handles the confirm dialog's two buttons; every other view goes to BaseFragment.onClick
		// above.
		switch (v.getId()) {
		case R.id.button_cancel:
			confirmDialog.dismiss();
			break;
		case R.id.button_confirm:
			confirmDialog.dismiss();
			showProgress();
			// confirmPosition is the index saved by the last "confirm" result.
			confirmOrderReceipt(orders.get(confirmPosition).getOrdernb(), confirmPosition);
			break;
		}
	}
	
	/**
	 * Set before a full reload. While it is true, OrderListResponseHandler clears orders before
	 * adding the page, and its failure path leaves count unchanged.
	 */
	boolean refreshing = false;

	@Override
	public void onRefresh() {
		// The list keeps its pull animation running until stopLoading is called at the end of the
		// response.
		handler.postDelayed(new ResetLoadTask(this), 1000);
	}

	@Override
	public void onLoadMore() {
		handler.postDelayed(new LoadNextPageTask(this), 1000);
	}

	private String getRefreshTime() {
		// Month-day and 24-hour time, shown as the list's last refresh time.
		return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA)
				.format(new Date());
	}

	/**
	 * Called at the end of each list response, whether it succeeds or fails, to end both pull
	 * animations and stamp the refresh time.
	 */
	final void stopLoading() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(getRefreshTime());
	}

	// Converts each order's amount and shipping fee into the currently selected currency.
	final void convertCurrency() {
		// Each order is converted at most once, because its unit is set to the target currency.
		// The next call, made on the whole list after every page, therefore skips it. Units
		// outside the six handled pairs are left unchanged.
		Currency currency = app.getCurrency();
		if (orders != null && orders.size() > 0) {
			for (int i = 0; i < orders.size(); i++) {
				String oUnit = orders.get(i).getUnit();
				// Amount and shipping are held as strings; a value that is not a number makes
				// Float.valueOf throw and stops the loop.
				float orignalPrice = Float.valueOf(orders.get(i).getAmount());
				float orignalShipp = Float.valueOf(orders.get(i).getShipp());
				if (!oUnit.equals(currency.getCurrency())) {
					if (oUnit.equals("HKD")
							&& currency.getCurrency().equals("RMB")) {
						// In every pair the rate comes only from the source unit's rate: its
						// reciprocal passed through roundTo2 when the comparison holds, otherwise
						// the rate itself, with a zero rate counted as 1. For example, hkdErate
						// 1.25 and rmbErate 1.0 give a rate of 1/1.25 = 0.8, so an amount of 100
						// becomes about 80.
						if (currency.getHkdErate() > currency.getRmbErate()) {
							float rate = (float) CurrencyUtil
									.roundTo2(1
											/ (currency.getHkdErate() == 0.0 ? 1
													: currency.getHkdErate()));
							float numPrice = (float) CurrencyUtil
									.roundTo2(orignalPrice * rate);
							float numShipp = (float) CurrencyUtil
									.roundTo2(orignalShipp * rate);
							// "" + numPrice stores the float's Java text form, such as "80.0",
							// which the next call parses again.
							orders.get(i).setAmount("" + numPrice);
							orders.get(i).setUnit(currency.getCurrency());
							orders.get(i).setShipp("" + numShipp);
						} else {
							float rate = (currency.getHkdErate() == 0 ? 1
									: currency.getHkdErate());
							float numPrice = (float) CurrencyUtil
									.roundTo2(orignalPrice * rate);
							float numShipp = (float) CurrencyUtil
									.roundTo2(orignalShipp * rate);
							orders.get(i).setAmount("" + numPrice);
							orders.get(i).setUnit(currency.getCurrency());
							orders.get(i).setShipp("" + numShipp);
						}
					} else if (oUnit.equals("HKD")
							&& currency.getCurrency().equals("USD")) {
						if (currency.getHkdErate() > currency.getUsdErate()) {
							float rate = (float) CurrencyUtil
									.roundTo2(1
											/ (currency.getHkdErate() == 0.0 ? 1
													: currency.getHkdErate()));
							float numPrice = (float) CurrencyUtil
									.roundTo2(orignalPrice * rate);
							float numShipp = (float) CurrencyUtil
									.roundTo2(orignalShipp * rate);
							orders.get(i).setAmount("" + numPrice);
							orders.get(i).setUnit(currency.getCurrency());
							orders.get(i).setShipp("" + numShipp);
						} else {
							float rate = (currency.getHkdErate() == 0 ? 1
									: currency.getHkdErate());
							float numPrice = (float) CurrencyUtil
									.roundTo2(orignalPrice * rate);
							float numShipp = (float) CurrencyUtil
									.roundTo2(orignalShipp * rate);
							orders.get(i).setAmount("" + numPrice);
							orders.get(i).setUnit(currency.getCurrency());
							orders.get(i).setShipp("" + numShipp);
						}
					} else if (oUnit.equals("RMB")
							&& currency.getCurrency().equals("HKD")) {
						// The test compares the HKD and RMB rates as in the HKD-to-RMB case, but
						// the rate is built from the RMB rate.
						if (currency.getHkdErate() > currency.getRmbErate()) {
							float rate = (float) CurrencyUtil
									.roundTo2(1
											/ (currency.getRmbErate() == 0.0 ? 1
													: currency.getRmbErate()));
							float numPrice = (float) CurrencyUtil
									.roundTo2(orignalPrice * rate);
							float numShipp = (float) CurrencyUtil
									.roundTo2(orignalShipp * rate);
							orders.get(i).setAmount("" + numPrice);
							orders.get(i).setUnit(currency.getCurrency());
							orders.get(i).setShipp("" + numShipp);
						} else {
							float rate = (currency.getRmbErate() == 0 ? 1
									: currency.getRmbErate());
							float numPrice = (float) CurrencyUtil
									.roundTo2(orignalPrice * rate);
							float numShipp = (float) CurrencyUtil
									.roundTo2(orignalShipp * rate);
							orders.get(i).setAmount("" + numPrice);
							orders.get(i).setUnit(currency.getCurrency());
							orders.get(i).setShipp("" + numShipp);
						}
					} else if (oUnit.equals("RMB")
							&& currency.getCurrency().equals("USD")) {
						if (currency.getRmbErate() > currency.getUsdErate()) {
							float rate = (float) CurrencyUtil
									.roundTo2(1
											/ (currency.getRmbErate() == 0.0 ? 1
													: currency.getRmbErate()));
							float numPrice = (float) CurrencyUtil
									.roundTo2(orignalPrice * rate);
							float numShipp = (float) CurrencyUtil
									.roundTo2(orignalShipp * rate);
							orders.get(i).setAmount("" + numPrice);
							orders.get(i).setUnit(currency.getCurrency());
							orders.get(i).setShipp("" + numShipp);
						} else {
							float rate = (currency.getRmbErate() == 0 ? 1
									: currency.getRmbErate());
							float numPrice = (float) CurrencyUtil
									.roundTo2(orignalPrice * rate);
							float numShipp = (float) CurrencyUtil
									.roundTo2(orignalShipp * rate);
							orders.get(i).setAmount("" + numPrice);
							orders.get(i).setUnit(currency.getCurrency());
							orders.get(i).setShipp("" + numShipp);
						}
					} else if (oUnit.equals("USD")
							&& currency.getCurrency().equals("HKD")) {
						if (currency.getHkdErate() > currency.getUsdErate()) {
							float rate = (float) CurrencyUtil
									.roundTo2(1
											/ (currency.getUsdErate() == 0.0 ? 1
													: currency.getUsdErate()));
							float numPrice = (float) CurrencyUtil
									.roundTo2(orignalPrice * rate);
							float numShipp = (float) CurrencyUtil
									.roundTo2(orignalShipp * rate);
							orders.get(i).setAmount("" + numPrice);
							orders.get(i).setUnit(currency.getCurrency());
							orders.get(i).setShipp("" + numShipp);
						} else {
							float rate = (currency.getUsdErate() == 0 ? 1
									: currency.getUsdErate());
							float numPrice = (float) CurrencyUtil
									.roundTo2(orignalPrice * rate);
							float numShipp = (float) CurrencyUtil
									.roundTo2(orignalShipp * rate);
							orders.get(i).setAmount("" + numPrice);
							orders.get(i).setUnit(currency.getCurrency());
							orders.get(i).setShipp("" + numShipp);
						}
					} else if (oUnit.equals("USD")
							&& currency.getCurrency().equals("RMB")) {
						if (currency.getRmbErate() > currency.getUsdErate()) {
							float rate = (float) CurrencyUtil
									.roundTo2(1
											/ (currency.getUsdErate() == 0.0 ? 1
													: currency.getUsdErate()));
							float numPrice = (float) CurrencyUtil
									.roundTo2(orignalPrice * rate);
							float numShipp = (float) CurrencyUtil
									.roundTo2(orignalShipp * rate);
							orders.get(i).setAmount("" + numPrice);
							orders.get(i).setUnit(currency.getCurrency());
							orders.get(i).setShipp("" + numShipp);
						} else {
							float rate = (currency.getUsdErate() == 0 ? 1
									: currency.getUsdErate());
							float numPrice = (float) CurrencyUtil
									.roundTo2(orignalPrice * rate);
							float numShipp = (float) CurrencyUtil
									.roundTo2(orignalShipp * rate);
							orders.get(i).setAmount("" + numPrice);
							orders.get(i).setUnit(currency.getCurrency());
							orders.get(i).setShipp("" + numShipp);
						}
					}
				}
			}
		}
	}
	
}
