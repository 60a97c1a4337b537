/*
 * Builds the home screen: a pull-to-refresh scroll view holding a timed banner pager, up to 20
 * category slots in rows of four, and brand and other lists. Data comes from one home request. Its
 * HomeDataCallback fills homeData and then calls showBrands, showOthers, showCategories and
 * setupBanner. With no network, or when the request fails, loadCachedData parses the last saved
 * response instead. onCreateView must run before any of these, because it looks up the views they
 * fill. A daemon timer posts to bannerHandler every four seconds to advance the banner.
 */
package com.zenvizo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvizo.R;
import com.zenvizo.activity.GoodsItemListActivity;
import com.zenvizo.activity.GroupBuyActivity;
import com.zenvizo.activity.SearchActivity;
import com.zenvizo.app.MyApplication;
import com.zenvizo.model.HomeData;
import com.zenvizo.view.ProgressDialog;
import com.zenvizo.view.XScrollView;
import com.loopj.android.http.AsyncHttpClient;
import com.umeng.analytics.MobclickAgent;

import com.nostra13.universalimageloader.core.ImageLoader;

import app.adapter.BannerPagerAdapter;
import app.adapter.BrandAdapter;
import app.adapter.GoodsGridAdapter;
import app.adapter.HomeOthersAdapter;
import app.api.ApiUrls;
import app.api.AppConstants;
import app.util.FileCache;
import app.util.ImageOptions;
import app.util.ListViewUtils;
import app.util.NetworkUtil;
import app.util.PreferenceUtils;
import app.util.ResponseParser;
import app.util.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class HomeFragment extends Fragment 
	implements ViewPager.OnPageChangeListener, View.OnClickListener, XScrollView.IXScrollViewListener {
	/**
	 * Created in onCreate and shown before each fetch except pull-to-refresh; the home callback or
	 * onPause dismisses it.
	 */
	ProgressDialog progressDialog;
	/**
	 * Starts as an empty object from onCreate and is replaced whole by each parsed response; the
	 * callbacks and BannerHandler read it directly.
	 */
	HomeData homeData;
	/**
	 * Five rows of four slots; slot i sits in row i / 4.
	 */
	private LinearLayout[] categoryRows;
	private TextView[] categoryLabels;
	private ImageView[] categoryIcons;
	ViewPager bannerPager;
	private ImageView[] bannerDots;
	private ImageView[] bannerImages;
	private LinearLayout[] categoryItems;
	private GoodsGridAdapter mainAdapter;
	private BrandAdapter brandAdapter;
	private HomeOthersAdapter othersAdapter;

	private AsyncHttpClient httpClient;
	private TextView searchInput;

	/**
	 * The id arrays line up by index: entry i of classifyIds, classifyLabelIds and classifyItemIds
	 * belongs to the same category slot, and parentViewIds lists the five rows.
	 */
	private int[] classifyIds = new int[] { R.id.home_second_classify01,
			R.id.home_second_classify02, R.id.home_second_classify03,
			R.id.home_second_classify04, R.id.home_second_classify05,
			R.id.home_second_classify06, R.id.home_second_classify07,
			R.id.home_second_classify08, R.id.home_second_classify09,
			R.id.home_second_classify10, R.id.home_second_classify11,
			R.id.home_second_classify12, R.id.home_second_classify13,
			R.id.home_second_classify14, R.id.home_second_classify15,
			R.id.home_second_classify16, R.id.home_second_classify17,
			R.id.home_second_classify18, R.id.home_second_classify19,
			R.id.home_second_classify20 };

	private int[] classifyLabelIds = new int[] { R.id.tv_home_second_classify01,
			R.id.tv_home_second_classify02, R.id.tv_home_second_classify03,
			R.id.tv_home_second_classify04, R.id.tv_home_second_classify05,
			R.id.tv_home_second_classify06, R.id.tv_home_second_classify07,
			R.id.tv_home_second_classify08, R.id.tv_home_second_classify09,
			R.id.tv_home_second_classify10, R.id.tv_home_second_classify11,
			R.id.tv_home_second_classify12, R.id.tv_home_second_classify13,
			R.id.tv_home_second_classify14, R.id.tv_home_second_classify15,
			R.id.tv_home_second_classify16, R.id.tv_home_second_classify17,
			R.id.tv_home_second_classify18, R.id.tv_home_second_classify19,
			R.id.tv_home_second_classify20 };

	private int[] classifyItemIds = new int[] {
			R.id.linearlayout_home_classfiy_1, R.id.linearlayout_home_classfiy_2,
			R.id.linearlayout_home_classfiy_3, R.id.linearlayout_home_classfiy_4,
			R.id.linearlayout_home_classfiy_5, R.id.linearlayout_home_classfiy_6,
			R.id.linearlayout_home_classfiy_7, R.id.linearlayout_home_classfiy_8,
			R.id.linearlayout_home_classfiy_9, R.id.linearlayout_home_classfiy_10,
			R.id.linearlayout_home_classfiy_11, R.id.linearlayout_home_classfiy_12,
			R.id.linearlayout_home_classfiy_13, R.id.linearlayout_home_classfiy_14,
			R.id.linearlayout_home_classfiy_15, R.id.linearlayout_home_classfiy_16,
			R.id.linearlayout_home_classfiy_17, R.id.linearlayout_home_classfiy_18,
			R.id.linearlayout_home_classfiy_19, R.id.linearlayout_home_classfiy_20 };
	private int[] parentViewIds = new int[] { R.id.ll_parent_view_1,
			R.id.ll_parent_view_2, R.id.ll_parent_view_3, R.id.ll_parent_view_4,
			R.id.ll_parent_view_5 };

	private ListView listView;
	private ImageView groupBuyImage;
	private View includedView;
	private ListView brandList;
	private ListView othersList;
	private RelativeLayout adContainer;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private XScrollView scrollView;
	/**
	 * Set before a pull-to-refresh or a refresh on becoming visible; the home callback ends the
	 * refresh animation and clears it on either outcome.
	 */
	boolean refreshing = false;
	private MyApplication app;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		loadData();
	}

	/**
	 * uid is the signed-in user's center id, or the language code when no user is signed in. The
	 * request is tagged with the activity so onDestroy can cancel it.
	 */
	private void fetchHomeData() {
		String uid;
		if (app.getUserInfo() == null) {
			uid = app.getLanguageCode();
		}
		else {
			uid = app.getUserInfo().getCenter().getId();
		}
		ToastUtil.show(ApiUrls.HOME_URL + "&uid=" + uid);
		httpClient.get(getActivity(), ApiUrls.HOME_URL + "&uid=" + uid, new HomeDataCallback(this));
	}

	/**
	 * Creates the adapter on the first call and afterwards only hands it new data. The list height
	 * is recomputed from its rows each time so it matches the new item count.
	 */
	final void showBrands() {
		if (brandAdapter == null) {
			brandAdapter = new BrandAdapter(getActivity(), homeData.getBrandArray());
			brandList.setAdapter(brandAdapter);
		}
		else {
			brandAdapter.setData(homeData.getBrandArray());
		}
		ListViewUtils.setListViewHeightBasedOnChildren(brandList);
	}

	/**
	 * Same create-or-update pattern as showBrands, but here the update path calls
	 * notifyDataSetChanged itself.
	 */
	final void showOthers() {
		if (this.othersAdapter == null) {
			this.othersAdapter = new HomeOthersAdapter(getActivity(), this.homeData.getHomeOthersArray());
			this.othersList.setAdapter(this.othersAdapter);
		}
		else {
			this.othersAdapter.setItems(this.homeData.getHomeOthersArray());
			this.othersAdapter.notifyDataSetChanged();
		}
		ListViewUtils.setListViewHeightBasedOnChildren(this.othersList);
	}

	/**
	 * Rebuilds the dot indicators and banner image views from the current banner list and installs
	 * a new adapter on every call, so it can run again after a refresh or a cache load. It also
	 * registers this fragment as the page listener.
	 */
	final void setupBanner() {
		ViewGroup group = (ViewGroup) getActivity().findViewById(R.id.viewGroup);
		bannerPager = (ViewPager) getActivity().findViewById(R.id.viewPager);
		bannerDots = null;
		bannerDots = new ImageView[homeData.getBannerArray().size()];
		// Old dots are removed first, so a rebuild does not stack a second set of indicators.
		group.removeAllViews();
		for (int i = 0; i < bannerDots.length; i++) {
			ImageView imageView = new ImageView(getActivity());
			imageView.setLayoutParams(new ViewGroup.LayoutParams(10, 10));
			bannerDots[i] = imageView;
			// Only the first dot starts highlighted, which matches the start page, whose index
			// modulo the banner count is 0.
			if (i == 0) {
				bannerDots[i].setBackgroundResource(R.drawable.huang);
			}
			else {
				bannerDots[i].setBackgroundResource(R.drawable.hui);
			}
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			params.leftMargin = 15;
			params.rightMargin = 15;
			group.addView(imageView, params);
		}
		bannerImages = null;
		bannerImages = new ImageView[homeData.getBannerArray().size()];
		for (int i = 0; i < bannerImages.length; i++) {
			ImageView imageView = new ImageView(getActivity());
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			bannerImages[i] = imageView;
			imageLoader.displayImage(ApiUrls.ADVERT_ORIGINAL_URL +
					homeData.getBannerArray().get(i).getAd_name(),
					imageView, ImageOptions.getInstance().getDefaultOptions(), null);
		}
		bannerPager.setAdapter(new BannerPagerAdapter(bannerImages, getActivity(), homeData.getBannerArray()));
		bannerPager.setOnPageChangeListener(this);
		// The pager starts far from item 0 so it can scroll a long way in both directions. With 3
		// banners it starts at item 300, and 300 % 3 = 0 keeps the first dot lined up with the
		// first image.
		bannerPager.setCurrentItem(bannerImages.length * 100);
		// The timer is created once and keeps running across later rebuilds, until onDestroy.
		if (bannerTimer == null) {
			bannerTimer = new Timer(true);
			// The first tick comes after 4 seconds and then every 4 seconds after that.
			bannerTimer.schedule(this.bannerTask, 4000, 4000);
		}
	}

	/**
	 * Shows a slot per category and hides the slots past them (a refresh may bring fewer); more
	 * than 20 categories would index past the view arrays.
	 */
	final void showCategories() {
		if (this.homeData.getHomeCategoryArray() != null && this.homeData.getHomeCategoryArray().size() > 0) {
			for (int i = 0; i < this.homeData.getHomeCategoryArray().size(); i++) {
				// Four slots per row: slot 5 is in row 1 and slot 12 is in row 3.
				int row = i / 4;
				this.categoryRows[row].setVisibility(View.VISIBLE);
				this.categoryItems[i].setVisibility(View.VISIBLE);
				imageLoader.displayImage(ApiUrls.CATEGORY_IMAGE_URL +
						homeData.getHomeCategoryArray().get(i).getIcon(),
						categoryIcons[i], ImageOptions.getInstance().getFallbackOptions());
				// The tag holds the category index that onCategoryClick uses to look up the item.
				// The trailing loop gives empty slots a null tag, so a click on them does nothing.
				categoryIcons[i].setTag(i);
				categoryLabels[i].setText(new StringBuilder(
						String.valueOf(this.homeData.getHomeCategoryArray().get(i).getCatname())).toString());
			}
		}
		// A null category list counts as zero, so all 20 slots and every row get hidden.
		int count = this.homeData.getHomeCategoryArray() == null ? 0 : this.homeData.getHomeCategoryArray().size();
		for (int i = count; i < 20; i++) {
			this.categoryItems[i].setVisibility(View.INVISIBLE);
			categoryIcons[i].setTag(null);
			// A row is removed only when its first slot is empty. With 6 categories, slots 6 and 7
			// turn invisible but row 1 stays, and rows 2 to 4 (first slots 8, 12 and 16) are gone.
			if (i % 4 == 0) {
				this.categoryRows[i / 4].setVisibility(View.GONE);
			}
		}
	}

	/**
	 * The scrollable content is inflated separately and given to the XScrollView through setView.
	 * Brand, others, ad and category views are looked up in that content, while the search box and
	 * group-buy image come from the outer layout.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_main_page_layout, container,false);
		includedView = LayoutInflater.from(this.getActivity()).inflate(
				R.layout.include_fragment_main_page_layout, null);
		groupBuyImage = (ImageView) view.findViewById(R.id.imageview_tugou);
		groupBuyImage.setOnClickListener(this);
		this.brandList = (ListView) this.includedView.findViewById(R.id.listview_brand);
		this.othersList = (ListView) this.includedView.findViewById(R.id.listview_others);
		this.adContainer = (RelativeLayout) this.includedView.findViewById(R.id.rll_view_ad);
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.adContainer.getLayoutParams();
		// The ad area height is 48% of the screen width, using integer division: a 1080-pixel-wide
		// display gives 1080 * 480 / 1000 = 518 pixels.
		layoutParams.height = (this.getActivity().getWindowManager().getDefaultDisplay().getWidth() * 480) / 1000;
		this.adContainer.setLayoutParams(layoutParams);
		this.scrollView = (XScrollView) view.findViewById(R.id.pull_refresh_scrollview);
		this.scrollView.setPullRefreshEnable(true);
		this.scrollView.setPullLoadEnable(false);
		this.scrollView.setAutoLoadEnable(false);
		this.scrollView.setIXScrollViewListener(this);
		this.scrollView.setRefreshTime(currentTimeString());
		this.scrollView.setView(includedView);
		searchInput = (TextView) view.findViewById(R.id.m_search_input);
		searchInput.setOnClickListener(this);

		// Sized to the 20 slots and 5 rows in the layout; the loop assigns rows only for indexes 0
		// to 4.
		categoryIcons = new ImageView[20];
		categoryLabels = new TextView[20];
		categoryRows = new LinearLayout[5];
		categoryItems = new LinearLayout[20];
		View parentView = includedView.findViewById(R.id.l_8);
		for (int i = 0; i < 20; i++) {
			categoryIcons[i] = (ImageView) parentView.findViewById(classifyIds[i]);
			categoryIcons[i].setOnClickListener(this);
			categoryLabels[i] = (TextView) parentView.findViewById(classifyLabelIds[i]);
			categoryItems[i] = (LinearLayout) parentView.findViewById(classifyItemIds[i]);
			if (i < 5) {
				categoryRows[i] = (LinearLayout) parentView.findViewById(parentViewIds[i]);
			}
		}
		// These are set at the end of view creation. loadData runs later, from onActivityCreated,
		// so fetchHomeData finds them set.
		httpClient = MyApplication.getHttpClient();
		app = MyApplication.getInstance();
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The dialog exists before any fetch can show it, and homeData is non-null before the
		// first response arrives.
		progressDialog = new ProgressDialog(getActivity());
		initData();
	}

	private void initData() {
		homeData = new HomeData();
	}

	/**
	 * With a network the dialog shows and the request starts. Without one, a toast explains and
	 * the cached copy is drawn instead.
	 */
	private void loadData() {
		if (NetworkUtil.isNetworkAvailable(getActivity())) {
			progressDialog.show();
			fetchHomeData();
		} else {
			ToastUtil.showToast(getActivity(), getString(R.string.no_network_tips_string));
			loadCachedData();
		}
	}

	/**
	 * Nothing changes on screen when no cache file can be read.
	 */
	final void loadCachedData() {
		StringBuilder homeString = FileCache.read(AppConstants.MAIN_DATA_DIR, "utf-8");
		if (homeString != null) {
			homeData = ResponseParser.parseHomeData(homeString.toString());
			showBrands();
			showOthers();
			showCategories();
			setupBanner();
			if (mainAdapter != null) {
				mainAdapter.notifyDataSetChanged();
				ListViewUtils.setListViewHeightBasedOnChildren(listView);
			}
			if (this.bannerTimer == null) {
				setupBanner();
			}
		}
	}

	/**
	 * Cancels this activity's pending requests so no callback reaches a destroyed fragment, then
	 * stops the banner timer from firing again.
	 */
	public void onDestroy() {
		super.onDestroy();
		this.httpClient.cancelRequests(getActivity(), true);
		if (this.bannerTimer != null) {
			this.bannerTimer.cancel();
		}
	}

	/**
	 * The dialog is closed so it does not stay up once the screen is paused.
	 */
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainPageFragment");
		if (this.progressDialog.isShowing()) {
			this.progressDialog.dismiss();
		}
	}

	/**
	 * The hint and group-buy image are reapplied on every resume, so a language change made
	 * elsewhere shows on return.
	 */
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MainPageFragment");
		searchInput.setHint(getString(R.string.search_goods_string));
		updateLanguageImage();
	}

	/**
	 * Stored values 0, 1 and 2 each pick one of three images. The default is 1, and any other
	 * value leaves the current image in place.
	 */
	private void updateLanguageImage() {
		int languageIndex = PreferenceUtils.getInt(getActivity(), "language", 1);
		if (languageIndex == 0) {
			this.groupBuyImage.setImageResource(R.drawable.tuan_jian);
		}
		else if (languageIndex == 1) {
			this.groupBuyImage.setImageResource(R.drawable.tuan_fan);
		}
		else if (languageIndex == 2) {
			this.groupBuyImage.setImageResource(R.drawable.tuan_eng);
		}
	}

	private void resetViews() {
	}

	public void onDestroyView() {
		super.onDestroyView();
	}

	/**
	 * All 20 category icon ids share one handler; the view's tag, not its id, decides which
	 * category opens.
	 */
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.m_search_input:
			startActivity(new Intent(getActivity(), SearchActivity.class));
			return;
		case R.id.imageview_tugou:
			startActivity(new Intent(getActivity(), GroupBuyActivity.class));
			return;
		case R.id.home_second_classify01:
		case R.id.home_second_classify02:
		case R.id.home_second_classify03:
		case R.id.home_second_classify04:
		case R.id.home_second_classify05:
		case R.id.home_second_classify06:
		case R.id.home_second_classify07:
		case R.id.home_second_classify08:
		case R.id.home_second_classify09:
		case R.id.home_second_classify10:
		case R.id.home_second_classify11:
		case R.id.home_second_classify12:
		case R.id.home_second_classify13:
		case R.id.home_second_classify14:
		case R.id.home_second_classify15:
		case R.id.home_second_classify16:
		case R.id.home_second_classify17:
		case R.id.home_second_classify18:
		case R.id.home_second_classify19:
		case R.id.home_second_classify20:
			onCategoryClick(view);
			return;
		default:
			return;
		}
	}

	/**
	 * The tag is the index set by showCategories. The category's id and name go to the goods list
	 * screen as extras.
	 */
	private void onCategoryClick(View view) {
		if (view.getTag() != null) {
			Intent intent = new Intent(getActivity(), GoodsItemListActivity.class);
			intent.putExtra("id", this.homeData.getHomeCategoryArray().get(((Integer) view.getTag()).intValue()).getId());
			intent.putExtra("title", this.homeData.getHomeCategoryArray().get(((Integer) view.getTag()).intValue()).getCatname());
			startActivity(intent);
		}
	}

	public void onPageScrollStateChanged(int state) {
	}

	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	/**
	 * Maps the pager's large absolute position back to a banner index: position 301 with 3 banners
	 * highlights dot 1.
	 */
	public void onPageSelected(int selItem) {
		// 改变页面时改变指示器样式
		highlightBannerDot(selItem % bannerImages.length);
	}

	/**
	 * Exactly one dot gets the highlight drawable and all the others get the plain one.
	 */
	private void highlightBannerDot(int position) {
		for (int i = 0; i < bannerDots.length; i++) {
			if (i == position) {
				bannerDots[i].setBackgroundResource(R.drawable.huang);
			} else {
				bannerDots[i].setBackgroundResource(R.drawable.hui);
			}
		}
	}

	/**
	 * When the fragment becomes visible while the app's sound flag is set, it reloads the home
	 * data as a refresh and clears the flag, so each setting of the flag causes one reload.
	 */
	public void onHiddenChanged(boolean hidden) {
		if ((!hidden) && app.isSoundEnabled()) {
			progressDialog.show();
			refreshing = true;
			fetchHomeData();
			app.setSoundEnabled(false);
		}
	}

	/**
	 * Pull-to-refresh shows no progress dialog; the home callback stops the refresh animation when
	 * the response arrives.
	 */
	public void onRefresh() {
		refreshing = true;
		fetchHomeData();
	}

	public void onLoadMore() {

	}

	/**
	 * Stops both the header and footer animations and stamps the time of this refresh.
	 */
	final void finishRefresh() {
		scrollView.stopRefresh();
		scrollView.stopLoadMore();
		scrollView.setRefreshTime(currentTimeString());
	}

	private String currentTimeString() {
	   // Month-day and 24-hour hour:minute, shown as the last refresh time.
	   return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date());
	}

	/**
	 * Null until the first setupBanner. It is a daemon timer, so it does not keep the process
	 * alive.
	 */
	private Timer bannerTimer;
	/**
	 * The task and handler are built with the fragment. The no-argument Handler binds to the
	 * looper of the thread that constructs the fragment, which is where the page changes run.
	 */
	TimerTask bannerTask = new BannerTimerTask(this);
	Handler bannerHandler= new BannerHandler(this);
}
