/*
 * Shows a recommended-goods list fixed to dis=rec and psg=neg, loading pages of 9 from offset
 * through one of four URLs chosen by categoryId and keyword. RecommendProductResponseHandler fills
 * goodsList and updates offset, refreshing and loadingMore. RecommendRefreshTask and
 * RecommendLoadMoreTask set those fields before calling loadData. There is no sort state here, and
 * no item click listener is set on the list.
 */
package com.zenvizo.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import app.adapter.GoodsRecommendAdapter;
import app.api.ApiUrls;

import com.zenvizo.R;
import com.zenvizo.activity.MainActivity;
import com.zenvizo.app.MyApplication;
import com.zenvizo.model.GoodsItem;
import com.zenvizo.view.XListView;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 推荐产品列表
 */
public class RecommendProductFragment extends BaseFragment implements BaseFragment.RetryListener, XListView.IXListViewListener {

	private com.loopj.android.http.AsyncHttpClient httpClient;
	XListView listView;
	GoodsRecommendAdapter adapter;
	private String keyword;
	LinearLayout noDataView;
	private Button shoppingButton;
	private MyApplication app;
	private Handler handler;
	String categoryId;
	List<GoodsItem> goodsList;
	/**
	 * offset and the two flags below are read and written by the refresh, load-more and response
	 * handler classes in this package.
	 */
	int offset = 0;
	boolean refreshing = false, loadingMore = false;

	/**
	 * cid picks the URL in loadData, kwd is the search keyword or the DISPLAY_ALL type, and pro
	 * goes to GoodsRecommendAdapter.
	 */
	public static Fragment newInstance(String cid, String kwd, boolean pro) {
		
		RecommendProductFragment itemFragment = new RecommendProductFragment();
		Bundle params = new Bundle();
		params.putString("id", cid);
		params.putString("kwd", kwd);
		params.putBoolean("promot", pro);
		itemFragment.setArguments(params);
		return itemFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// app is fetched in onCreate so it is ready before the first loadData in
		// onActivityCreated.
		app = (MyApplication) getActivity().getApplication();
		httpClient = new com.loopj.android.http.AsyncHttpClient();
		Bundle params = getArguments();
		categoryId = params.getString("id");
		keyword = params.getString("kwd");
		goodsList = new ArrayList<GoodsItem>();
		adapter = new GoodsRecommendAdapter(getActivity(), goodsList, params.getBoolean("promot"));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		final View rootView = super.onCreateView(inflater, container, savedInstanceState);
		setContentLayout(R.layout.fragment_product);
		noDataView = (LinearLayout) rootView.findViewById(R.id.linearlayout_no_data);
		shoppingButton = (Button) rootView.findViewById(R.id.bt_go_shopping);
		// setOnClickListener(this) compiles because BaseFragment is a View.OnClickListener; clicks
		// land in the onClick override below.
		shoppingButton.setOnClickListener(this);
		handler = new Handler();
		listView = (XListView) rootView.findViewById(R.id.listview_recommend_list);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(false);
		listView.setAutoLoadEnable(false);
		listView.setXListViewListener(this);
		listView.setRefreshTime(currentTimeText());
		listView.setAdapter(adapter);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setRetryListener(this);
		if(isAdded()) {
			showProgress();
		}
		// The first load uses offset 0 with refreshing false, so the handler appends to the empty
		// list.
		loadData(offset);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()) {
		case R.id.bt_go_shopping:
			getActivity().finish();
			app.setPushEnabled(true);
			startActivity(new Intent(getActivity(), MainActivity.class));
			break;
		}
	}
	
	final void loadData(int offset) {
		
		String userId;
		// Guests send the language code as uid; signed-in users send their center id.
		if(app.getUserInfo() == null) {
			userId = app.getLanguageCode();
		} else {
			userId = app.getUserInfo().getCenter().getId();
		}
		String strUrl;
		// "-1000" marks a keyword search
		if(categoryId.equals("-1000")) {
			strUrl = new StringBuilder(ApiUrls.GOODS_SEARCH_URL).append("uid=").append(userId).
					append("&dev=2&dis=rec&psg=neg&sta=").append(offset).append("&ost=9&kwd=").
					append(Uri.encode(keyword)).toString();
		} else if(categoryId.equals("")) {
			strUrl = new StringBuilder(ApiUrls.ALL_HOT_GOODS_URL).append("dis=rec&psg=neg").
					append("&sta=").append(offset).append("&ost=9").
					append("&uid=").append(userId).toString();
		} else if(categoryId != null && categoryId.length() > 0 && keyword != null) {
			strUrl = ApiUrls.DISPLAY_ALL_URL + "type=" + keyword +
					"&sta=" + offset + "&ost=9&uid=" + userId;
		} else {
			// Example: categoryId "5", no keyword and offset 18 give
			// ?ctp=gcate&dis=rec&psg=neg&cid=5&sta=18&ost=9&uid= followed by the user id.
			strUrl = new StringBuilder(ApiUrls.GOODS_INFO_URL).append("?ctp=gcate&dis=rec&psg=neg&cid=").append(categoryId).
					 append("&sta=").append(offset).append("&ost=9").
					 append("&uid=").append(userId).toString();
		}
		httpClient.get(strUrl, new RecommendProductResponseHandler(this));
	}
	
	@Override
    public void onResume() {
    	super.onResume();
    	// Umeng page timing under this fixed page name, paired with onPageEnd in onPause.
    	MobclickAgent.onPageStart("RecommentProductFragment");
    }
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("RecommentProductFragment");
	}

	@Override
	public void onRetry() {
		// Retries with the current offset; after a failed load-more the handler has already moved
		// it back.
		showProgress();
		loadData(offset);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		httpClient.cancelRequests(getActivity(), true);
	}

	@Override
	public void onRefresh() {
		// Waits one second on the main thread; RecommendRefreshTask then resets offset to 0 and
		// sets refreshing.
		handler.postDelayed(new RecommendRefreshTask(this), 1000L);
	}

	@Override
	public void onLoadMore() {
		// RecommendLoadMoreTask advances offset by 9 before loading.
		handler.postDelayed(new RecommendLoadMoreTask(this), 1000L);
	}
	
	private String currentTimeText() {
		
		SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
		return format.format(new Date());
	}

	/**
	 * Called on both success and failure; stops both the refresh header and the load-more footer
	 * because either may be running.
	 */
	final void finishLoading() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(currentTimeText());
	}
}
