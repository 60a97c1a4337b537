/*
 * Shows one page of a product list whose sort is chosen from a four-tab strip that lives in the
 * host activity, beside a ViewPager. loadData builds each request from categoryId (search, all hot
 * goods or one category), the tab-derived dis and psg parameters and offset.
 * OtherProductResponseHandler writes the results back into goodsList, offset and the
 * refreshing/loadingMore flags. OtherProductRefreshTask and OtherProductLoadMoreTask set those
 * flags before calling loadData, so the handler knows whether to replace or append. Tapping the
 * tab that is already selected flips its sort and reloads the fragment cached for the visible
 * page.
 */
package com.zenvizo.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.adapter.GoodsCategoryAdapter;
import app.api.ApiUrls;
import app.util.ToastUtil;

import com.zenvizo.R;
import com.zenvizo.activity.GoodsDetailsActivity;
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
 * 非推荐产品列表
 */
public class OtherProductFragment extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener,
											   AdapterView.OnItemClickListener, BaseFragment.RetryListener, XListView.IXListViewListener {

	private com.loopj.android.http.AsyncHttpClient httpClient;
	/**
	 * Sort direction sent as psg: true sends "neg" and false sends "pos"; toggleArrow and
	 * reloadSorted set it.
	 */
	private boolean negativeSort;
	/**
	 * Chooses the dis parameter: 1 gives "pce", 2 "sal", 3 "com" and anything else an empty value;
	 * it starts from the "type" argument and reloadSorted replaces it with the pager index.
	 */
	private int type;
	protected boolean isLoading;
	private ViewPager viewPager;
	/**
	 * The four tab arrays are indexed by tab position 0 to 3, which matches the ViewPager page of
	 * the same index; tab 0 has no arrow.
	 */
	private TextView[] titleViews;
	private View[] lineViews;
	private RelativeLayout[] frameViews;
	private ImageView[] arrowViews;
	/**
	 * Per-tab direction flag that toggleArrow flips; each flip picks the arrow image and becomes
	 * negativeSort.
	 */
	private boolean[] arrowStates;
	private MyApplication app;
	/**
	 * Index of the highlighted tab, restored from MyApplication in onCreateView and saved back
	 * there when paging settles.
	 */
	private int selectedTab = 0;
	private LinearLayout container;
	XListView listView;
	GoodsCategoryAdapter adapter;
	private String keyword;
	LinearLayout noDataView;
	private Button shoppingButton;
	private Handler handler;
	String categoryId;
	List<GoodsItem> goodsList;
	
	/**
	 * Start index (sta) of the next request; it moves in steps of 9, the page size requested with
	 * ost=9.
	 */
	int offset = 0;
	/**
	 * refreshing makes the response handler replace goodsList instead of appending to it;
	 * loadingMore lets a failed request roll offset back.
	 */
	boolean refreshing = false, loadingMore = false;

	/**
	 * Packs the category id, dis type and search keyword into the arguments that onCreate reads
	 * back; a cid of "-1000" means a keyword search and "" means all hot goods.
	 */
	public static Fragment newInstance(String cid, int type, String kwd) {
		
		OtherProductFragment fragment = new OtherProductFragment();
		Bundle params = new Bundle();
		params.putString("id", cid);
		params.putInt("type", type);
		params.putString("kwd", kwd);
		fragment.setArguments(params);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		httpClient = new com.loopj.android.http.AsyncHttpClient();
		Bundle params = getArguments();
		categoryId = params.getString("id");
		type = params.getInt("type");
		// A null "kwd" is kept as null and only matters for the search URL, where it would be
		// appended as the text "null" (Uri.encode passes null through).
		keyword = params.getString("kwd");
		goodsList = new ArrayList<GoodsItem>();
		// The adapter is given goodsList itself, so the handler edits this list in place and then
		// calls notifyDataSetChanged.
		adapter = new GoodsCategoryAdapter(getActivity(), goodsList, type);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View rootView = super.onCreateView(inflater, container, savedInstanceState);
		setContentLayout(R.layout.fragment_product2);
		noDataView = (LinearLayout) rootView.findViewById(R.id.linearlayout_no_data);
		shoppingButton = (Button) rootView.findViewById(R.id.bt_go_shopping);
		shoppingButton.setOnClickListener(this);
		// The pager and the tab views below come from the activity, not rootView, so every
		// instance binds the same shared tab strip; setOnPageChangeListener holds a single
		// listener, so the last instance to run this gets the page events.
		viewPager = (ViewPager) getActivity().findViewById(R.id.viewpage);
		viewPager.setOnPageChangeListener(this);
		handler = new Handler();
		this.container = (LinearLayout) rootView.findViewById(R.id.liearlayout_container);
		listView = (XListView) rootView.findViewById(R.id.listview_recommend_list);
		listView.setPullRefreshEnable(true);
		// Load-more stays off until the handler receives a full page of 9.
		listView.setPullLoadEnable(false);
		listView.setAutoLoadEnable(false);
		listView.setXListViewListener(this);
		listView.setRefreshTime(currentTimeText());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		
		titleViews = new TextView[4];
		arrowViews = new ImageView[4];
		frameViews = new RelativeLayout[4];
		lineViews = new View[4];
		arrowStates = new boolean[4];
		titleViews[0] = (TextView) getActivity().findViewById(R.id.textview_subtitle_1);
		titleViews[1] = (TextView) getActivity().findViewById(R.id.textview_subtitle_2);
		titleViews[2] = (TextView) getActivity().findViewById(R.id.textview_subtitle_3);
		titleViews[3] = (TextView) getActivity().findViewById(R.id.textview_subtitle_4);
		frameViews[0] = (RelativeLayout) getActivity().findViewById(R.id.relativelayout_frame_1);
		frameViews[1] = (RelativeLayout) getActivity().findViewById(R.id.relativelayout_frame_2);
		frameViews[2] = (RelativeLayout) getActivity().findViewById(R.id.relativelayout_frame_3);
		frameViews[3] = (RelativeLayout) getActivity().findViewById(R.id.relativelayout_frame_4);
		lineViews[0] = getActivity().findViewById(R.id.view_line_1);
		lineViews[1] = getActivity().findViewById(R.id.view_line_2);
		lineViews[2] = getActivity().findViewById(R.id.view_line_3);
		lineViews[3] = getActivity().findViewById(R.id.view_line_4);
		// Tab 0 has no arrow; highlightTab and resetTab skip a null arrow, and onClick never calls
		// toggleArrow(0).
		arrowViews[0] = null;
		arrowViews[1] = (ImageView) getActivity().findViewById(R.id.imageview_arrow_1);
		arrowViews[2] = (ImageView) getActivity().findViewById(R.id.imageview_arrow_2);
		arrowViews[3] = (ImageView) getActivity().findViewById(R.id.imageview_arrow_3);
		arrowStates[0] = false;
		// Tabs 1 to 3 start true, so their first toggle shows the xx image and turns negativeSort
		// off.
		arrowStates[1] = true;
		arrowStates[2] = true;
		arrowStates[3] = true;
		frameViews[0].setOnClickListener(this);
		frameViews[1].setOnClickListener(this);
		frameViews[2].setOnClickListener(this);
		frameViews[3].setOnClickListener(this);
		app = (MyApplication) getActivity().getApplication();
		// Only the index is restored here; tab colours change only in selectTab.
		selectedTab = app.getPageIndex();
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setRetryListener(this);
		if(isAdded()) {
			showProgress();
		}
		// The first load uses offset 0 with refreshing false, so the handler appends to the still
		// empty list.
		loadData(offset);
	}
	
	/**
	 * Does nothing when index is already selected; otherwise it highlights the new tab and resets
	 * the old one before storing the new index, because resetTab needs the old value.
	 */
	private void selectTab(int index) {
		
		if(index != selectedTab) {
			highlightTab(titleViews[index], lineViews[index], arrowViews[index]);
			resetTab(titleViews[selectedTab], lineViews[selectedTab], arrowViews[selectedTab]);
			selectedTab = index;
		}
	}
	
	private void highlightTab(TextView tv, View line, ImageView arrow) {
		
		tv.setTextColor(getResources().getColor(R.color.red_color));
		line.setBackgroundColor(getResources().getColor(R.color.red_color));
		if(arrow != null) arrow.setVisibility(View.VISIBLE);
	}
	
	private void resetTab(TextView tv, View line, ImageView arrow) {
		
		tv.setTextColor(getResources().getColor(R.color.black_text_color));
		line.setBackgroundColor(getResources().getColor(R.color.transparent));
		if(arrow != null) arrow.setVisibility(View.INVISIBLE);
	}

	// Flips the sort direction of the current tab and reloads the visible page's fragment
	private void toggleArrow(int index) {
		
		// Only a tap on the already selected tab changes the sort; the first tap on another tab
		// just moves the pager through onClick.
		if(index == selectedTab) {
			if(arrowStates[index]) {
				arrowViews[index].setImageResource(R.drawable.xx);
			} else {
				arrowViews[index].setImageResource(R.drawable.top);
			}
			// Example: arrowStates[2] true shows xx, flips to false, and negativeSort false is
			// passed on; reloadSorted inverts it, so the reload asks for psg=neg.
			arrowStates[index] = !arrowStates[index];
			negativeSort = arrowStates[index];
			// The reload goes to whatever the cache holds for the page now on screen, which may be
			// a different instance; with no cached entry the arrow still flips but nothing
			// reloads.
			if(viewPager != null && app.getFragmentCache().get(viewPager.getCurrentItem()) != null) {
				app.getFragmentCache().get(viewPager.getCurrentItem()).reloadSorted(index, negativeSort);
			}
		}
	}
	
	/**
	 * Restarts from offset 0 with refreshing set, so the handler replaces goodsList; type comes
	 * from the pager index so dis follows the tab, and isArrowOn is inverted into negativeSort.
	 */
	public void reloadSorted(int nType, boolean isArrowOn) {
		
		type = viewPager.getCurrentItem();
		negativeSort = !isArrowOn;
		refreshing = true;
		offset = 0;
		loadData(offset);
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
					append("&dev=2&dis=").append(getDisParam()).append("&psg=").append(getPsgParam()).
					append("&sta=").append(offset).append("&ost=9&kwd=").append(Uri.encode(keyword)).toString();
		} else if(categoryId.equals("")){
			strUrl = new StringBuilder(ApiUrls.ALL_HOT_GOODS_URL).append("dis=").append(getDisParam()).
					append("&psg=").append(getPsgParam()).append("&sta=").append(offset).
					append("&ost=9").append("&uid=").append(userId).toString();
		} else {
			// Example: categoryId "12", type 1, negativeSort false and offset 9 give
			// ?ctp=gcate&dis=pce&psg=pos&cid=12&sta=9&ost=9&uid= followed by the user id.
			strUrl = new StringBuilder(ApiUrls.GOODS_INFO_URL).append("?ctp=gcate&dis=")
					 .append(getDisParam()).append("&psg=").append(getPsgParam()).append("&cid=").append(categoryId)
					 .append("&sta=").append(offset).append("&ost=9")
					 .append("&uid=").append(userId).toString();
		}
		ToastUtil.show(strUrl);
		// Each request gets its own handler, which checks isAdded before touching the fragment
		// because the response can arrive after detaching.
		httpClient.get(strUrl, new OtherProductResponseHandler(this));
	}
	
	private String getDisParam() {
		
		// Type 0, the first tab, sends an empty dis value.
		return type == 1 ? "pce" : type == 2 ? "sal" : type == 3 ? "com" : "";
	}
	
	private String getPsgParam() {
		
		return negativeSort ? "neg" : "pos";
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		
		Intent intent = new Intent(getActivity(), GoodsDetailsActivity.class);
		// pos is shifted by one because the list's header row takes position 0; the header and
		// the load-more footer after the rows open nothing.
		if (pos < 1 || pos > goodsList.size()) {
			return;
		}
		intent.putExtra("id", goodsList.get(pos - 1).getId());
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()) {
		case R.id.relativelayout_frame_1:
			viewPager.setCurrentItem(0);
			break;
			
		case R.id.relativelayout_frame_2:
			toggleArrow(1);
			viewPager.setCurrentItem(1);
			break;
			
		case R.id.relativelayout_frame_3:
			toggleArrow(2);
			viewPager.setCurrentItem(2);
			break;
			
		case R.id.relativelayout_frame_4:
			toggleArrow(3);
			viewPager.setCurrentItem(3);
			break;
			
		case R.id.bt_go_shopping:
			// Leaves this screen for MainActivity with push turned back on.
			getActivity().finish();
			app.setPushEnabled(true);
			startActivity(new Intent(getActivity(), MainActivity.class));
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
		// The tab is saved only once paging settles, so a recreated fragment restores the page the
		// user stopped on.
		if(state == ViewPager.SCROLL_STATE_IDLE) {
			selectedTab = viewPager.getCurrentItem();
			app.setPageIndex(selectedTab);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

	@Override
	public void onPageSelected(int index) {
		
		selectTab(index);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		httpClient.cancelRequests(getActivity(), true);
	}
	
	@Override
    public void onResume() {
    	super.onResume();
    	// Umeng page timing; this start is paired with onPageEnd in onPause.
    	MobclickAgent.onPageStart("OtherProductFragment");
    }
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("OtherProductFragment");
	}

	@Override
	public void onRetry() {
		showProgress();
		loadData(offset);
	}

	@Override
	public void onRefresh() {
		// Waits one second on the main thread; OtherProductRefreshTask then sets refreshing and
		// resets offset to 0 before loading.
		handler.postDelayed(new OtherProductRefreshTask(this), 1000L);
	}

	@Override
	public void onLoadMore() {
		// OtherProductLoadMoreTask advances offset by 9 before loading.
		handler.postDelayed(new OtherProductLoadMoreTask(this), 1000L);
	}
	
	private String currentTimeText() {
		// Month-day and hour:minute text, shown as the list's last refresh time.
		SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
		return dateFormat.format(new Date());
	}
	
	/**
	 * The response handler calls this on both success and failure; it stops both the refresh
	 * header and the load-more footer because either one may be running.
	 */
	final void finishLoading() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(currentTimeText());
	}
}
