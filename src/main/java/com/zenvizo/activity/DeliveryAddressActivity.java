/*
 * Lists the logged-in user's delivery addresses and offers three actions. The user can add or edit
 * an address in ModifiyAddressActivity, delete several at once in edit mode, or, when the "return"
 * extra is true, pick one to send back to the caller. loadAddresses fetches the list by the user's
 * center id, and DeliveryAddressListHandler gets the reply. Deletion posts the checked ids
 * comma-joined, AddressDeleteHandler gets that reply, and onDeleteSuccess is package-visible for
 * it. Each Address carries checked and editing flags, which this class sets before refreshing the
 * adapter.
 */
package com.zenvizo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zenvizo.R;
import com.zenvizo.app.MyApplication;
import app.adapter.AddressAdapter;
import app.api.ApiUrls;
import app.util.ToastUtil;
import com.zenvizo.model.Address;
import com.zenvizo.model.User;
import com.zenvizo.view.ProgressDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/*收获地址列表**/
public class DeliveryAddressActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private AsyncHttpClient httpClient;
	private MyApplication app;
	private User user;
	ProgressDialog progressDialog;
	/*地址列表**/
	ListView addressList;
	ArrayList<Address> addresses;
	AddressAdapter adapter;
	/*没有地址提示**/
	RelativeLayout emptyLayout;
	private Button addButton;//添加收获地址
	private LinearLayout bottomLayout;//底部布局
	private Button selectAllButton;//全选
	private Button deleteButton;//删除
	Button editButton;//编辑
	private boolean editing = false;//是否为编辑地址状态
	/**
	 * deleteSelected rebuilds this from the checked flags on each Delete tap. selectedAddresses
	 * holds the same objects, so onDeleteSuccess can remove them.
	 */
	private ArrayList<String> selectedIds;//选择的要删除的地址id
	private ArrayList<Address> selectedAddresses;//选择的要删除的地址
	/**
	 * When true, tapping an item returns it to the caller instead of opening the editor.
	 */
	boolean fromReturn = false;//是否返回选中的地址
	private String selectedId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_delivery_address);
		initViews();
		initData();
	}

	/*添加列表及按钮点击事件响应**/
	private void initViews() {
		emptyLayout = (RelativeLayout) findViewById(R.id.relativelayout_no_address);
		addButton = (Button) findViewById(R.id.button_add_address);
		addressList = (ListView) findViewById(R.id.listview_address_list);
		addButton.setOnClickListener(this);
		addressList.setOnItemClickListener(this);
		bottomLayout = (LinearLayout) findViewById(R.id.linearlayout_bottom);
		selectAllButton = (Button) findViewById(R.id.button_select_all);
		deleteButton = (Button) findViewById(R.id.button_delete);
		selectAllButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		editButton = (Button) findViewById(R.id.button_edit);
		editButton.setOnClickListener(this);
		editButton.setVisibility(View.GONE);
	}

	/*初始化变量和控件状态，获取地址列表**/
	private void initData() {
		httpClient = new AsyncHttpClient();
		progressDialog = new ProgressDialog(this);
		app = MyApplication.getInstance();
		user = app.getUserInfo();
		addresses = new ArrayList<Address>();
		progressDialog.show();
		selectedIds = new ArrayList<String>();
		selectedAddresses = new ArrayList<Address>();
		fromReturn = getIntent().getBooleanExtra("return", false);
		selectedId = getIntent().getStringExtra("addressId");
		// A missing id becomes "" before it reaches the adapter.
		selectedId = selectedId == null ? "" : selectedId;
		adapter = new AddressAdapter(this, addresses, selectedId);
		addressList.setAdapter(adapter);
		// In return mode the edit button stays hidden, as initViews left it.
		if (fromReturn) {
			editButton.setVisibility(View.GONE);
		}
		loadAddresses();
	}
	
	/*获取地址列表**/
	private void loadAddresses() {
		// Needs a logged-in user: user and its center must be non-null, or this call throws.
		httpClient.get(ApiUrls.DELETE_USER_ADDRESS_URL + "uid=" + user.getCenter().getId(), new DeliveryAddressListHandler(this));
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_add_address:
			Intent intent = new Intent(this, ModifiyAddressActivity.class);
			// Uses request code 1; onActivityResult checks only the result code.
			startActivityForResult(intent, 1);
			break;
		case R.id.button_edit:
			editing = !editing;
			// Pushes the new editing flag to every address before the bottom bar and add button
			// swap. In edit mode the edit button reads as cancel.
			updateEditState();
			if (editing) {
				bottomLayout.setVisibility(View.VISIBLE);
				editButton.setText(getString(R.string.cancel_string));
				addButton.setVisibility(View.GONE);
			} else {
				bottomLayout.setVisibility(View.GONE);
				editButton.setText(getString(R.string.edit_string));
				addButton.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.button_select_all:
			toggleSelectAll();
			break;
		case R.id.button_delete:
			deleteSelected();
			break;
		}
	}
	
	/*返回键**/
	public void back(View v) {
		finish();
	}
	
	/*删除选中要删除的地址**/
	private void deleteSelected() {
		// Clears the previous selection so that repeated taps don't send ids twice.
		selectedIds.removeAll(selectedIds);
		selectedAddresses.removeAll(selectedAddresses);
		for (int i = 0; i < addresses.size(); i++) {
			if (addresses.get(i).isChecked()) {
				selectedAddresses.add(addresses.get(i));
				selectedIds.add(addresses.get(i).getId());
			}
		}
		// With nothing checked, a toast is shown and no request is sent.
		if (selectedIds.size() <= 0) {//提示未选择要删除的地址
			ToastUtil.showToast(this, getString(R.string.plz_choose_item_string));
		} else {
			progressDialog.show();
			requestDelete();//删除地址
		}
	}
	
	/*CheckBox全选**/
	private void toggleSelectAll() {
		boolean selectAll = false;//全选状态
		// The first item decides: if it is unchecked, all become checked; otherwise all become
		// unchecked. Example: [off, on] gives all on, and [on, off] gives all off. An empty list
		// is left as it is.
		if (addresses.size() > 0) {//第一个所有列表状态都未选中，点击全选；否则全不选
			selectAll = !addresses.get(0).isChecked();
		} else {
			selectAll = false;
		}
		for (int i = 0; i < addresses.size(); i++) {
			addresses.get(i).setChecked(selectAll);
		}
		adapter.notifyDataSetChanged();
	}
	
	/*设置是否编辑收获地址状态**/
	private void updateEditState() {
		for (int i = 0; i < addresses.size(); i++) {
			addresses.get(i).setEditting(editing);
		}
		adapter.notifyDataSetChanged();
	}
	
	/*删除地址**/
	private void requestDelete() {
		RequestParams params = new RequestParams();
		params.put("aid", getSelectedIds());
		httpClient.post(ApiUrls.DELETE_ADDRESS_URL, params, new AddressDeleteHandler(this));
	}
	
	/*删除地址成功，更新删除地址列表**/
	final void onDeleteSuccess() {
		// Removes the addresses collected when Delete was tapped, so the local list matches the
		// deletion without a reload.
		for (Address a : selectedAddresses) {//删除地址
			addresses.remove(a);
		}
		adapter.notifyDataSetChanged();
		// When the last address goes, the screen returns to its empty, non-editing layout with the
		// add button shown.
		if (addresses.size() <= 0) {//提示没有收获地址
			editButton.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
			addressList.setVisibility(View.GONE);
			bottomLayout.setVisibility(View.GONE);
			editButton.setText(getString(R.string.edit_string));
			addButton.setVisibility(View.VISIBLE);
		}
	}
	
	/*待删除的地址id**/
	private String getSelectedIds() {
		// Ids "3", "7" and "9" become "3,7,9"; no ids give an empty string.
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < selectedIds.size(); i++) {
			if (i == 0) {
				buffer.append(selectedIds.get(i));
			} else {
				buffer.append("," + selectedIds.get(i));
			}
		}
		return buffer.toString();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		if (fromReturn) {
			Intent it = new Intent();
			// putExtra accepts Address, so the model is Serializable or Parcelable. The caller
			// receives it under "data".
			it.putExtra("data", addresses.get(position));
			setResult(RESULT_OK, it);
			finish();
		} else {
			Intent intent = new Intent(this, ModifiyAddressActivity.class);
			intent.putExtra("address", addresses.get(position));
			startActivityForResult(intent, 1);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any OK result, from adding or editing, clears the list and fetches it again. A cancelled
		// editor leaves the list unchanged.
		if (resultCode == RESULT_OK) {
			addresses.removeAll(addresses);
			progressDialog.show();
			loadAddresses();
		}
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
}
