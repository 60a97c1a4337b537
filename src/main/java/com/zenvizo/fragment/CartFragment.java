/*
 * Shows the user's shopping cart, loads it from the server, and lets the user check goods, delete
 * them in an edit mode or pass the checked ones to the order screen. Network replies go to
 * CartLoadHandler and CartDeleteHandler, which write straight into this fragment's package-visible
 * fields. updateTotal computes the sum and CartTotalHandler displays it. onCreateView finds the
 * views first, and onActivityCreated then creates the lists and starts the first load, so the
 * handlers can rely on both. goodsList is always cleared and refilled in place rather than
 * replaced, so the adapter built over it keeps seeing current rows.
 */
package com.zenvizo.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvizo.R;
import com.zenvizo.activity.FillOrderActivity;
import com.zenvizo.activity.GoodsDetailsActivity;
import com.zenvizo.activity.LoginActivity;
import com.zenvizo.activity.MainActivity;
import com.zenvizo.app.MyApplication;
import com.zenvizo.model.ShoppingGoods;
import com.zenvizo.view.ProgressDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import app.adapter.CartAdapter;
import app.callback.ResultCallback;
import app.callback.StateCallback;
import app.util.CurrencyUtil;
import app.util.ToastUtil;
import app.api.ApiUrls;

public class CartFragment extends Fragment implements ResultCallback, StateCallback, View.OnClickListener, AdapterView.OnItemClickListener{
	private ListView listView;
	CartAdapter adapter;
	LinearLayout emptyLayout;
	RelativeLayout bottomLayout;
	private RelativeLayout titleLayout;
	LinearLayout bottomBar;
	private Button checkoutButton;
	Button editButton;
	private Button selectAllButton;
	private Button deleteButton;
	Button actionButton;
	CheckBox selectAllCheckBox;
	TextView totalText;
	private TextView totalLabel, freightLabel, freightText;
	private TextView titleText;
	TextView tipsText;
	ProgressDialog progressDialog;
	/**
	 * Cart ids of the goods about to be deleted; deleteSelected rebuilds it on each call and
	 * buildCidString joins it into the delete URL.
	 */
	private ArrayList<String> cidList;
	/**
	 * True while the list is in edit mode; updateEditState copies it onto every row through
	 * setEditting.
	 */
	boolean editing = false;
	/**
	 * Sum of the checked goods plus the highest freight among them, rounded to two places by
	 * updateTotal and read by CartTotalHandler.
	 */
	double total = 0.00;
	ArrayList<ShoppingGoods> goodsList;
	/**
	 * Snapshot of the checked goods taken by deleteSelected; CartDeleteHandler removes these from
	 * goodsList when the server confirms.
	 */
	ArrayList<ShoppingGoods> selectedGoods;
	private AsyncHttpClient httpClient;
	private MyApplication myApplication;
	/**
	 * Set by CartLoadHandler when a load fails; while true, the action button reloads the cart
	 * instead of leaving the screen.
	 */
	boolean loadFailed = false;
	private RelativeLayout tipLayout;
	/**
	 * Created with the fragment, so it posts to the looper of the thread that constructs the
	 * fragment.
	 */
	Handler totalHandler = new CartTotalHandler(this);

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		myApplication = (MyApplication) getActivity().getApplication();
		cidList = new ArrayList<String>();
		selectedGoods = new ArrayList<ShoppingGoods>();
		progressDialog = new ProgressDialog(getActivity());
		httpClient = new AsyncHttpClient();
		goodsList = new ArrayList<ShoppingGoods>();
		// Must run after the lists and client above exist, because its reply handler fills
		// goodsList.
		loadCart();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_cart_layout, container,
				false);
		emptyLayout = (LinearLayout) view.findViewById(R.id.ll_noshopping);
		listView = (ListView) view.findViewById(R.id.car_list);
		editButton = (Button) view.findViewById(R.id.button_edit);
		bottomLayout = (RelativeLayout) view
				.findViewById(R.id.relativelayout_sc_bottom);
		editButton.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		totalText = (TextView) view.findViewById(R.id.total);
		freightText = (TextView) view.findViewById(R.id.textview_feight_money);
		bottomBar = (LinearLayout) view.findViewById(R.id.linearlayout_bottom);

		selectAllButton = (Button) view.findViewById(R.id.button_select_all);
		deleteButton = (Button) view.findViewById(R.id.button_delete);
		selectAllCheckBox = (CheckBox) view
				.findViewById(R.id.checkbox_is_selected);

		checkoutButton = (Button) view.findViewById(R.id.btn_intotal);

		titleLayout = (RelativeLayout) view
				.findViewById(R.id.relativelayout_title_view);
		// The caller must supply an arguments bundle, since a null one would throw here; "gone"
		// set to true hides the title bar.
		boolean hideTitle = getArguments().getBoolean("gone");
		if (hideTitle) {
			titleLayout.setVisibility(View.GONE);
		}
		titleText = (TextView) view.findViewById(R.id.textview_cart_title);
		tipsText = (TextView) view.findViewById(R.id.textview_cart_tips);
		actionButton = (Button) view.findViewById(R.id.bt_go_shopping);
		totalLabel = (TextView) view.findViewById(R.id.ct1);
		freightLabel = (TextView) view.findViewById(R.id.textview_feight);

		actionButton.setOnClickListener(this);
		selectAllButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		checkoutButton.setOnClickListener(this);
		selectAllCheckBox.setOnClickListener(this);
		selectAllCheckBox.setTag(true);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("cartFragment");
		// Reloads on resume only when the application flag asks for it; refreshAdapter clears that
		// flag after refreshing an existing adapter.
		if (MyApplication.getInstance().isNotifyEnabled()) {
			loadCart();
		}
		// Re-sets every label on each resume, choosing the edit and action texts from editing and
		// loadFailed.
		updateTexts();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("cartFragment");
	}

	private void updateTexts() {
		if (editing) {
			editButton.setText(getString(R.string.save_string));
		} else {
			editButton.setText(getString(R.string.edit_string));
		}
		titleText.setText(getString(R.string.shopping_cart_string));
		if (loadFailed) {
			actionButton.setText(getString(R.string.reload_string));
			tipsText.setText(getString(R.string.data_load_err_string));
		} else {
			tipsText.setText(getString(R.string.cart_tips_string));
			actionButton.setText(getString(R.string.go_for_walk_string));
		}
		selectAllCheckBox.setText(getString(R.string.choose_all_string));
		totalLabel.setText(getString(R.string.total_money_string));
		freightLabel.setText(getString(R.string.feight_2_string));
		checkoutButton.setText(getString(R.string.goto_pay_string));
		selectAllButton.setText(getString(R.string.select_all_string));
		deleteButton.setText(getString(R.string.delete_string));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_intotal:// 至结算-------------------------------------------
			// A logged-in user with at least one checked item opens the order form. A logged-in
			// user with nothing checked gets a tip. With no user, the login screen opens.
			if (myApplication.getUserInfo() != null
					&& getSelectedGoods().size() > 0) {
				Intent intent = new Intent(getActivity(),
						FillOrderActivity.class);
				Bundle bundle = new Bundle();
				bundle.putParcelableArrayList("array", getSelectedGoods());
				intent.putExtra("bundle", bundle);
				// Request code 0 is what onActivityResult checks before removing the ordered goods
				// from the cart.
				startActivityForResult(intent, 0);
			} else if (myApplication.getUserInfo() != null
					&& getSelectedGoods().size() == 0) {
				ToastUtil.showToast(getActivity(),
						getString(R.string.plz_choose_pay_goods));
			} else {
				startActivity(new Intent(getActivity(), LoginActivity.class));
			}
			break;
		case R.id.button_edit:
			// Entering edit mode swaps the totals bar for the edit bar. Leaving it recomputes the
			// total first, because checks may have changed while editing.
			editing = !editing;
			updateEditState();

			if (editing) {
				bottomLayout.setVisibility(View.GONE);
				bottomBar.setVisibility(View.VISIBLE);
				editButton.setText(getString(R.string.save_string));
			} else {
				updateTotal();
				bottomLayout.setVisibility(View.VISIBLE);
				bottomBar.setVisibility(View.GONE);
				editButton.setText(getString(R.string.edit_string));
			}

			break;
		case R.id.button_select_all:
			toggleSelectAll();
			break;
		case R.id.button_delete:
			deleteSelected();
			break;
		case R.id.bt_go_shopping:
			if (loadFailed) {
				loadCart();
			} else if (getActivity() instanceof MainActivity) {
				((MainActivity) getActivity()).goHome();
			} else {
				getActivity().finish();
			}
			break;
		case R.id.checkbox_is_selected:
			if (adapter != null) {
				// Copies the select-all box's new state onto every row. The adapter is null until
				// the first load succeeds.
				for (int i = 0; i < goodsList.size(); i++) {
					goodsList.get(i).setChecked(selectAllCheckBox.isChecked());
				}
				adapter.notifyDataSetChanged();
			}
			break;
		default:
			break;
		}
	}

	private void updateEditState() {
		for (int i = 0; i < goodsList.size(); i++) {
			goodsList.get(i).setEditting(editing);
		}
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Uses the first row as the reference: if it is checked, every row is unchecked, otherwise
	 * every row is checked. For example, rows [true, false, true] all become false. An empty list
	 * is left unchanged.
	 */
	private void toggleSelectAll() {
		boolean checked = false;
		if (goodsList.size() > 0) {
			checked = !goodsList.get(0).isChecked();
		}
		for (int i = 0; i < goodsList.size(); i++) {
			goodsList.get(i).setChecked(checked);
		}
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	private void deleteSelected() {
		// Removing a list's own elements empties it, so each call starts from a clean selection.
		cidList.removeAll(cidList);
		selectedGoods.removeAll(selectedGoods);
		for (int i = 0; i < goodsList.size(); i++) {
			if (goodsList.get(i).isChecked()) {
				selectedGoods.add(goodsList.get(i));
				cidList.add(goodsList.get(i).getCid());
			}
		}
		ToastUtil.show(cidList.toString());
		// With nothing checked, it shows a tip and sends no request.
		if (cidList.size() <= 0) {
			ToastUtil.showToast(getActivity(),
					getString(R.string.plz_choose_item_string));
		} else {
			requestDelete();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(getActivity(), GoodsDetailsActivity.class);
		// position indexes goodsList directly, because the adapter is built over that list.
		intent.putExtra("id", goodsList.get(position).getProductId());
		startActivity(intent);
	}

	@Override
	public void onResult(Object object) {

	}

	@Override
	public void onStateChanged(boolean isChecked, int position) {
		// Every row toggle recomputes the total, which also re-syncs the select-all box.
		selectAllCheckBox.setTag(false);
		updateTotal();
	}

	/**
	 * Sums count × price for each checked row and adds only the largest freight among them. For
	 * example, 2 × 10.50 with freight 5 plus 1 × 3.00 with freight 8 gives 21.00 + 3.00 + 8 =
	 * 32.00. The select-all box ends up checked only if every row is checked, so an empty cart
	 * leaves it checked with a total of 0. A count, price or freight that is not a number throws
	 * NumberFormatException.
	 */
	final void updateTotal() {
		total = 0;
		boolean allChecked = true;
		float feight = 0;
		for (int i = 0; i < goodsList.size(); i++) {
			if (goodsList.get(i).isChecked()) {
				int num = Integer.valueOf(goodsList.get(i).getBuyCount());
				float price = Float.parseFloat(goodsList.get(i)
						.getProductPrice());
				float goodsFeight = Float.parseFloat(goodsList.get(i).getFeight());
				// Only the highest freight among checked goods is charged
				if (goodsFeight > feight) {
					feight = goodsFeight;
				}
				total += num * price;
			} else {
				allChecked = false;
			}
		}
		total += feight;
		total = CurrencyUtil.roundTo2(total);
		freightText.setText(String.format(CurrencyUtil.getCurrencyFormat(),
				feight));
		selectAllCheckBox.setChecked(allChecked);
		// The total text is written by CartTotalHandler when this message arrives, not here.
		totalHandler.sendEmptyMessage(1);
	}

	/**
	 * Returns a new list on each call, unlike selectedGoods, which deleteSelected refills in
	 * place.
	 */
	private ArrayList<ShoppingGoods> getSelectedGoods() {
		ArrayList<ShoppingGoods> shoppingGoods = new ArrayList<ShoppingGoods>();
		for (int i = 0; i < goodsList.size(); i++) {
			if (goodsList.get(i).isChecked()) {
				shoppingGoods.add(goodsList.get(i));
			}
		}
		return shoppingGoods;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// When the order screen returns OK, the ordered goods are still checked, so deleteSelected
		// removes them from the cart.
		if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
			deleteSelected();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void loadCart() {
		// With no logged-in user, the language code is sent in place of a user id.
		String uid = "";
		if (myApplication.getUserInfo() != null) {
			uid = myApplication.getUserInfo().getCenter().getId();
		} else {
			uid = myApplication.getLanguageCode();
		}
		String url = ApiUrls.MY_CART_URL + uid;
		ToastUtil.show(url);
		httpClient.get(url, new CartLoadHandler(this));
	}

	final void refreshAdapter() {
		// The first successful load creates the adapter over goodsList; later loads only notify it
		// and clear the reload flag.
		if (adapter != null) {
			myApplication.setNotifyEnabled(false);
			adapter.notifyDataSetChanged();
		} else {
			adapter = new CartAdapter(getActivity(), goodsList, this);
			listView.setAdapter(adapter);
		}
	}

	/**
	 * Joins the ids with commas: ["7", "9", "12"] gives "7,9,12", and an empty list gives "".
	 */
	private String buildCidString() {
		StringBuffer stringBuffer = new StringBuffer();
		for (int i = 0; i < cidList.size(); i++) {
			if (i == 0) {
				stringBuffer.append(cidList.get(i));
			} else {
				stringBuffer.append("," + cidList.get(i));
			}
		}
		return stringBuffer.toString();
	}

	private void requestDelete() {
		progressDialog.show();
		String uid = "";
		// With no logged-in user, uid stays empty in the URL.
		if (MyApplication.getInstance().getUserInfo() != null) {
			uid = MyApplication.getInstance().getUserInfo().getCenter().getId();
		}
		String url = ApiUrls.DELETE_CART_URL + "uid=" + uid + "&cid="
				+ buildCidString();
		ToastUtil.show(url);
		httpClient.get(url, new CartDeleteHandler(this));
	}
}
