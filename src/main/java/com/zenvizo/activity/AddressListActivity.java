/*
 * Shows the child regions of the parent region whose id arrives in the "pid" intent extra, and
 * hands the tapped region back to the caller. onCreate binds an empty list to the adapter, shows a
 * progress dialog and starts the request, whose response goes to an AddressListHandler built with
 * this activity. A tap returns the chosen SubAddress as the "data" extra with RESULT_OK and closes
 * the screen.
 */
package com.zenvizo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zenvizo.R;
import com.zenvizo.app.MyApplication;
import com.zenvizo.model.SubAddress;
import com.zenvizo.view.ProgressDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import app.adapter.SubAddressAdapter;
import app.api.ApiUrls;

public class AddressListActivity extends Activity implements
		AdapterView.OnItemClickListener {
	private com.loopj.android.http.AsyncHttpClient httpClient;
	private ListView listView;
	List<SubAddress> addresses;
	SubAddressAdapter adapter;
	ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list);

		listView = (ListView) findViewById(R.id.listview_address);
		httpClient = new com.loopj.android.http.AsyncHttpClient();

		addresses = new ArrayList<>();
		adapter = new SubAddressAdapter(this, addresses);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		progressDialog = new ProgressDialog(this);
		progressDialog.show();

		// If the caller sent no "pid" extra, the string join turns the null into the text "null"
		// in the URL.
		loadAddresses(getIntent().getStringExtra("pid"));
	}

	public void back(View v) {
		finish();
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
	 * Loads the child regions of the given parent region.
	 */
	private void loadAddresses(String parentId) {
		// Stays empty when no user is logged in, so the request then ends in "uid=".
		String uid = "";
		if (MyApplication.getInstance().getUserInfo() != null) {
			uid = MyApplication.getInstance().getUserInfo().getCenter().getId();
		}
		// Parameters are joined into the URL as they are, without encoding.
		String url = ApiUrls.REGION_URL + "pid=" + parentId + "&uid=" + uid;
		httpClient.get(url, new AddressListHandler(this));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent i = new Intent();
		// The position indexes addresses, the same list the adapter draws, so the list and the
		// rows must stay in step.
		i.putExtra("data", addresses.get(position));
		setResult(Activity.RESULT_OK, i);
		finish();
	}
}
