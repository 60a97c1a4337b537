/*
 * Shows the user's browse history in a pull-to-refresh list, requested by offset with a page size
 * of 10, with the reply going to a BrowseListLoadHandler. An edit mode puts checkboxes on the
 * records: deleteSelected gathers the checked ones into selectedRecords and selectedIds,
 * requestDelete posts the ids as one comma-joined string, and removeSelectedRecords drops those
 * same objects from the list. Pull-refresh and load-more post delayed tasks that run after one
 * second, and finishRefresh stops both list indicators.
 */
package com.zenvizo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zenvizo.R;
import com.zenvizo.app.MyApplication;
import com.zenvizo.model.BroseRecord;
import com.zenvizo.model.User;
import com.zenvizo.view.ProgressDialog;
import com.zenvizo.view.XListView;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import app.adapter.FavoriteAdapter;
import app.api.ApiUrls;
import app.util.ToastUtil;

/**
 * 浏览记录界面 **
 */
public class BrowseListActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener, XListView.IXListViewListener {

	private com.loopj.android.http.AsyncHttpClient httpClient;
	ProgressDialog progressDialog;
	XListView listView;
	MyApplication app;
	User user;
	ArrayList<BroseRecord> records;
	FavoriteAdapter adapter;
	Button editButton;
	private LinearLayout bottomBar;
	private Button selectAllButton, deleteButton;
	/**
	 * Filled in step with selectedRecords, rebuilt on each delete.
	 */
	ArrayList<String> selectedIds;
	private ArrayList<BroseRecord> selectedRecords;
	RelativeLayout emptyView;
	/**
	 * Made on the main thread in onCreate, so the delayed refresh tasks run on the UI thread.
	 */
	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_history);

		httpClient = new com.loopj.android.http.AsyncHttpClient();
		app = MyApplication.getInstance();
		user = app.getUserInfo();

		progressDialog = new ProgressDialog(this);
		progressDialog.show();

		records = new ArrayList<BroseRecord>();
		selectedRecords = new ArrayList<BroseRecord>();
		selectedIds = new ArrayList<String>();
		adapter = new FavoriteAdapter(this, records);
		handler = new Handler();
		listView = (XListView) this.findViewById(R.id.listview_favorite_list);
		listView.setOnItemClickListener(this);
		listView.setPullRefreshEnable(true);
		// Load-more starts off; only pull-refresh is active at first.
		listView.setPullLoadEnable(false);
		listView.setAutoLoadEnable(false);
		listView.setXListViewListener(this);
		listView.setRefreshTime(formatNow());
		listView.setAdapter(adapter);

		editButton = (Button) findViewById(R.id.button_edit);
		editButton.setOnClickListener(this);
		editButton.setVisibility(View.GONE);

		bottomBar = (LinearLayout) findViewById(R.id.linearlayout_bottom);
		selectAllButton = (Button) findViewById(R.id.button_select_all);
		deleteButton = (Button) findViewById(R.id.button_delete);
		selectAllButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);

		emptyView = (RelativeLayout) findViewById(R.id.relativelayout_no_history);

		loadHistory();
	}

	public void back(View v) {
		finish();
	}

	/**
	 * Sent as "sta", the offset of the first record requested; "ost" fixes the page size at 10.
	 */
	int offset = 0;
	boolean loading = false;
	private boolean editMode = false;

	final void loadHistory() {
		ToastUtil.show(ApiUrls.BROWSE_HISTORY_URL + "uid="
				+ (user == null ? "" : user.getCenter().getId()) + "&sta=" + offset + "&ost=10");
		RequestParams params = new RequestParams();
		// Empty uid when no user is logged in.
		params.put("uid", user == null ? "" : user.getCenter().getId());
		params.put("sta", offset);
		params.put("ost", 10);
		httpClient.post(ApiUrls.BROWSE_HISTORY_URL,
				params, new BrowseListLoadHandler(this));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_edit:
			toggleEditMode();
			break;
		case R.id.button_select_all:
			toggleSelectAll();
			break;
		case R.id.button_delete:
			deleteSelected();
			break;

		}
	}

	final void toggleEditMode() {
		// The new flag is pushed into every record so the adapter can draw or hide the checkboxes.
		editMode = !editMode;
		refreshEditState();
		if (editMode) {
			bottomBar.setVisibility(View.VISIBLE);
			editButton.setText(getString(R.string.save_string));
		} else {
			bottomBar.setVisibility(View.INVISIBLE);
			editButton.setText(getString(R.string.edit_string));
		}
	}

	private void deleteSelected() {
		// Removing a list from itself empties it, so each delete starts from no selection.
		selectedIds.removeAll(selectedIds);
		selectedRecords.removeAll(selectedRecords);
		for (int i = 0; i < records.size(); i++) {
			if (records.get(i).isChecked()) {
				selectedRecords.add(records.get(i));
				selectedIds.add(records.get(i).getBrowId());
			}
		}
		// With nothing checked, only a toast is shown and no request is sent.
		if (selectedIds.size() <= 0) {
			ToastUtil.showToast(this, getString(R.string.plz_choose_item_string));
		} else {
			progressDialog.show();
			requestDelete();
		}
	}

	private void toggleSelectAll() {
		// All records take the opposite of the first record's state. For example [checked,
		// unchecked] becomes all unchecked, [unchecked, checked] all checked. An empty list stays
		// as it is.
		boolean checked = false;
		if (records.size() > 0) {
			checked = !records.get(0).isChecked();
		}
		for (int i = 0; i < records.size(); i++) {
			records.get(i).setChecked(checked);
		}
		adapter.notifyDataSetChanged();
	}

	private void refreshEditState() {
		for (int i = 0; i < records.size(); i++) {
			records.get(i).setEditting(editMode);
		}
		adapter.notifyDataSetChanged();
	}

	private void requestDelete() {
		RequestParams params = new RequestParams();
		// Uses the logged-in user's id and the comma-joined ids of the checked records.
		params.put("uid", user.getCenter().getId());
		params.put("hid", joinSelectedIds());
		httpClient.post(ApiUrls.EMPTY_HISTORY_URL,
				params, new BrowseDeleteHandler(this));
	}

	final void removeSelectedRecords() {
		// Removes the same objects collected by deleteSelected, so object identity matches even
		// without an equals override.
		for (BroseRecord record : selectedRecords) {
			records.remove(record);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Joins with commas, with none before the first id. ["4","9","12"] gives "4,9,12", and an
	 * empty list gives "".
	 */
	private String joinSelectedIds() {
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
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onRefresh() {
		// Refresh and load-more run after a 1000 ms delay on handler.
		handler.postDelayed(new BrowseRefreshTask(this), 1000);
	}

	@Override
	public void onLoadMore() {
		handler.postDelayed(new BrowseLoadMoreTask(this), 1000);
	}

	/**
	 * Month-day hour:minute text for the list's last-refresh label.
	 */
	private String formatNow() {
		return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA)
				.format(new Date());
	}

	/**
	 * Stops both indicators whichever one was active, and stamps the current time.
	 */
	final void finishRefresh() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(formatNow());
	}
}
