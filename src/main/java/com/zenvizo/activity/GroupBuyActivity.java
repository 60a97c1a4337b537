/*
 * Lists group-buy offers in a pull-to-refresh list, requesting pages from the purchase endpoint
 * with a start offset, a page size and a user or language id. The response handler and the
 * refresh, load-more and timer runnables are each built with this activity and can reach its
 * package-private members, such as loadData, updateAdapter, onLoadFinished and the start,
 * refreshing and isDestroyed fields. The first page, offset 0 with 10 rows, is requested in
 * onCreate.
 */
package com.zenvizo.activity;

import android.os.Bundle;
import android.os.Handler;

import com.zenvizo.R;
import com.zenvizo.app.MyApplication;
import com.zenvizo.model.GroupBuy;
import com.zenvizo.view.XListView;
import com.loopj.android.http.AsyncHttpClient;

import app.adapter.GroupBuyAdapter;
import app.api.ApiUrls;
import app.util.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class GroupBuyActivity extends BaseActivity implements BaseActivity.OnReloadListener,
		XListView.IXListViewListener {
	XListView listView;
	private AsyncHttpClient httpClient;
	private GroupBuyAdapter groupBuyAdapter;
	ArrayList<GroupBuy> groupBuys;
	private Handler handler;
	/**
	 * Offset of the next page; onReload requests again from here.
	 */
	int  start = 0;
	boolean refreshing = false;
	
	private boolean isFetching = false;
	boolean isDestroyed = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_group_buy);
		setTitleText(getString(R.string.tuan_gou_string));
		setReloadListener(this);

		initData();
		initListView();
		loadData(0, 10);
		showProgress();
	}
	
	
	
	private void initData() {
		httpClient = new AsyncHttpClient();
		handler = new Handler();
		groupBuys = new ArrayList<GroupBuy>();
	}
	
	private void initListView(){
		listView = (XListView) findViewById(R.id.listview_group_buy_list);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(false);
		listView.setAutoLoadEnable(false);
		listView.setXListViewListener(this);
		listView.setRefreshTime(currentTimeString());
	}

	final void loadData(int sta, int pageSize) {
		// Each request URL is shown as a toast before it is sent.
		ToastUtil.show(ApiUrls.PURCHASE_URL + "sta=" + sta + "&ost=" + pageSize);
		MyApplication app = MyApplication.getInstance();
		// When no user is logged in, the language code goes in as uid; for example start 0 gives
		// "sta=0&ost=10&uid=<id>".
		String uid = app.getUserInfo() == null ? app.getLanguageCode() : app.getUserInfo().getCenter().getId();
		httpClient.get(ApiUrls.PURCHASE_URL + "sta=" + sta
				+ "&ost=" + pageSize + "&uid=" + uid, 
				new GroupBuyHandler(this));
	}
	
	
	final void updateAdapter(){
		// The adapter is created the first time data arrives. Later calls only notify it, so
		// groupBuys must be changed in place: a new list assigned to the field would not reach the
		// adapter.
		if (groupBuyAdapter == null) {
			groupBuyAdapter = new GroupBuyAdapter(this, groupBuys);
			listView.setAdapter(groupBuyAdapter);
		} else
			groupBuyAdapter.notifyDataSetChanged();
	}


	@Override
	public void onRefresh() {
		// Refresh and load-more both run their work one second later through the main-thread
		// Handler.
		handler.postDelayed(new RefreshRunnable(this), 1000);
	}

	@Override
	public void onLoadMore() {
		handler.postDelayed(new LoadMoreRunnable(this), 1000);
	}

	private String currentTimeString() {
		SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm",
				Locale.CHINA);
		return format.format(new Date());
	}

	@Override
	public void onReload() {
		loadData(start, 10);
	}
	
	final void onLoadFinished(){
		listView.stopRefresh();
		listView.stopLoadMore();
		// refresh time
		listView.setRefreshTime(currentTimeString());
	}
	
	final void startBackgroundTask(){
		// isFetching makes sure only one timer thread is started until onDestroy clears the flag.
		if(!isFetching){
			isFetching = true;
			new Thread(new TimerRunnable(this)).start();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both flags are left where the helpers built with this activity can read them once it is
		// gone.
		isDestroyed = true;
		isFetching = false;
	}
}
