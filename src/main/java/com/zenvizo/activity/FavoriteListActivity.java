/*
 * Shows the signed-in user's favorites in a pull-to-refresh XListView and lets the user tick
 * entries and delete them. onCreate builds the list over the shared collections list, shows the
 * progress dialog and sends the first GET. List replies go to FavoriteLoadHandler and delete
 * replies go to FavoriteDeleteHandler. Pull gestures post delayed refresh and load-more tasks, and
 * each handler and task is given this activity. Edit mode, select-all and delete all work on the
 * checked and editing flags stored on each Collection, then call notifyDataSetChanged so
 * CollectionAdapter redraws.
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
import com.zenvizo.model.Collection;
import com.zenvizo.model.User;
import com.zenvizo.view.ProgressDialog;
import com.zenvizo.view.XListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import app.adapter.CollectionAdapter;
import app.api.ApiUrls;
import app.util.ToastUtil;

public class FavoriteListActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener, XListView.IXListViewListener {

	XListView listView;
	MyApplication app;
	User user;
	/**
	 * Backing list shared with CollectionAdapter. Rows are added or removed in place and the
	 * adapter is then notified, so this reference must not be replaced.
	 */
	ArrayList<Collection> collections;
	/**
	 * Filled by deleteSelected together with checkedCollections: the ids of the ticked rows, in
	 * the same order as the rows.
	 */
	ArrayList<String> collIds;
	CollectionAdapter adapter;
	Button editButton;
	private LinearLayout bottomLayout;
	private Button selectAllButton, deleteButton;
	private AsyncHttpClient httpClient;
	RelativeLayout noFavoriteLayout;
	private Handler handler;
	private ArrayList<Collection> checkedCollections;
	ProgressDialog progressDialog;
	boolean loading = false;
	/**
	 * Sent as the sta query value of each list request; starts at 0.
	 */
	int offset = 0;
	private boolean editMode = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_favorite);

		httpClient = new AsyncHttpClient();
		app = MyApplication.getInstance();
		user = app.getUserInfo();
		progressDialog = new ProgressDialog(FavoriteListActivity.this);
		progressDialog.show();
		collections = new ArrayList<Collection>();
		checkedCollections = new ArrayList<Collection>();
		collIds = new ArrayList<String>();
		adapter = new CollectionAdapter(this, collections);
		handler = new Handler();

		listView = (XListView) findViewById(R.id.listview_favorite_list);
		listView.setPullRefreshEnable(true);
		// Load-more starts disabled and auto-load is off, so at first only pull-to-refresh reaches
		// onRefresh.
		listView.setPullLoadEnable(false);
		listView.setAutoLoadEnable(false);
		listView.setXListViewListener(this);
		listView.setRefreshTime(currentTimeText());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		editButton = (Button) findViewById(R.id.button_edit);
		editButton.setOnClickListener(this);
		// The edit button starts hidden, so edit mode cannot be entered from here until the button
		// is made visible.
		editButton.setVisibility(View.GONE);
		bottomLayout = (LinearLayout) findViewById(R.id.linearlayout_bottom);
		selectAllButton = (Button) findViewById(R.id.button_select_all);
		deleteButton = (Button) findViewById(R.id.button_delete);
		selectAllButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		noFavoriteLayout = (RelativeLayout) findViewById(R.id.relativelayout_no_favorite);
		loadFavorites();
	}

	public void back(View v) {
		finish();
	}

	final void loadFavorites() {
		ToastUtil.show(ApiUrls.MY_FAVORITES_URL + "uid=" + user.getCenter().getId()
				+ "&sta=" + offset + "&ost=10");
		// Asks for the current user's favorites with sta set to offset and ost=10; a null user or
		// center throws before any request is sent.
		httpClient.get(ApiUrls.MY_FAVORITES_URL + "uid="
				+ user.getCenter().getId() + "&sta=" + offset + "&ost=10",
				new FavoriteLoadHandler(this));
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
			selectAll();
			break;
		case R.id.button_delete:
			deleteSelected();
			break;
		}
	}

	final void toggleEditMode() {
		// The editing flag is pushed to every row before the bar and label change, so the adapter
		// redraws all rows with the new state.
		editMode = !editMode;
		applyEditMode();
		if (editMode) {
			bottomLayout.setVisibility(View.VISIBLE);
			editButton.setText(getString(R.string.save_string));
		} else {
			// INVISIBLE rather than GONE keeps the bar's space in the layout after leaving edit
			// mode.
			bottomLayout.setVisibility(View.INVISIBLE);
			editButton.setText(getString(R.string.edit_string));
		}
	}

	private void deleteSelected() {
		// Each list removes all of its own elements, which empties it, so ticks from an earlier
		// delete attempt are not sent again.
		collIds.removeAll(collIds);
		checkedCollections.removeAll(checkedCollections);

		for (int i = 0; i < collections.size(); i++) {
			if (collections.get(i).isChecked()) {
				checkedCollections.add(collections.get(i));
				collIds.add(collections.get(i).getCollId());
			}
		}

		// With nothing ticked, only a hint is shown and no request is sent.
		if (collIds.size() <= 0) {
			ToastUtil.showToast(FavoriteListActivity.this,
					getString(R.string.plz_choose_item_string));
		} else {
			progressDialog.show();
			requestDelete();
		}
	}

	private void selectAll() {
		// Select-all is a toggle keyed on the first row: if row 0 is unchecked every row becomes
		// checked, otherwise every row is unchecked, whatever the others were; an empty list only
		// refreshes the adapter.
		boolean select = false;
		if (collections.size() > 0) {
			select = !collections.get(0).isChecked();
		}
		for (int i = 0; i < collections.size(); i++) {
			collections.get(i).setChecked(select);
		}
		adapter.notifyDataSetChanged();
	}

	private void applyEditMode() {
		for (int i = 0; i < collections.size(); i++) {
			collections.get(i).setEditting(editMode);
		}
		adapter.notifyDataSetChanged();
	}

	private void requestDelete() {
		RequestParams rp = new RequestParams();
		// The server gets the user id and the ticked ids as one comma-separated string built from
		// collIds.
		rp.put("uid", user.getCenter().getId());
		rp.put("fid", joinCheckedIds());
		httpClient
				.post(ApiUrls.EMPTY_FAVORITES_URL, rp, new FavoriteDeleteHandler(this));
	}

	/**
	 * Removes the rows gathered by the latest deleteSelected call from the shared list, matching
	 * by equals; until this runs, the deleted rows stay on screen.
	 */
	final void removeCheckedItems() {
		for (Collection collection : checkedCollections) {
			collections.remove(collection);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Joins collIds with commas and no trailing separator, e.g. ["12", "30"] gives "12,30"; an
	 * empty list gives an empty string.
	 */
	private String joinCheckedIds() {
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < collIds.size(); i++) {
			if (i == 0) {
				buffer.append(collIds.get(i));
			} else {
				buffer.append("," + collIds.get(i));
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

	/**
	 * Formats the current time as month-day and 24-hour hour:minute for the last-refresh label,
	 * with a new formatter on each call.
	 */
	private String currentTimeText() {
		SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm",
				Locale.CHINA);
		Date date = new Date();
		return formatter.format(date);
	}

	@Override
	public void onRefresh() {
		// Both gestures defer their work by one second on the Handler created in onCreate; the
		// posted task is given this activity.
		handler.postDelayed(new FavoriteRefreshTask(this), 1000);
	}

	@Override
	public void onLoadMore() {
		handler.postDelayed(new FavoriteLoadMoreTask(this), 1000);
	}

	/**
	 * Stops both the refresh and the load-more indicators, whichever one ran, and stamps the label
	 * with the current time.
	 */
	final void finishRefreshing(){
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(currentTimeText());
	}
}
