/*
 * Shows a three-level product category browser. The first level is always visible; picking a row
 * slides in the second-level list, then the third. The request for the category tree goes to
 * CategoryLoadCallback. The three click listeners copy matching slices of classification into
 * level2Items and level3Items, and level2Shown and level3Shown record which sub-lists are on
 * screen. A rightward swipe on the third list, or showing the fragment again while the application
 * flag is set, hides the sub-lists. The search box opens the search screen, and onRetry repeats a
 * load.
 */
package com.zenvizo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvizo.R;
import com.zenvizo.activity.SearchActivity;
import com.zenvizo.app.MyApplication;
import com.zenvizo.model.Classification;
import com.zenvizo.model.ClassifyItem;
import com.loopj.android.http.AsyncHttpClient;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import app.adapter.ClassifyIconAdapter;
import app.adapter.ClassifyTextAdapter;
import app.adapter.ColorImageAdapter;
import app.adapter.SubListAdapter;
import app.api.ApiUrls;
import app.util.NetworkUtil;
import app.util.ToastUtil;

public class ClassifyFragment extends BaseFragment implements
		BaseFragment.RetryListener {
	private TextView searchInput;
	private ListView level1List;
	/**
	 * Second and third level lists start hidden and slide in as rows are picked.
	 */
	ListView level2List, level3List;
	private AsyncHttpClient httpClient;
	private ColorImageAdapter gridAdapter;
	private SubListAdapter listAdapter;
	private MyApplication myApplication;
	/**
	 * Item lists behind the three adapters; they are changed in place so each adapter keeps its
	 * list.
	 */
	ArrayList<ClassifyItem> level1Items, level2Items, level3Items;
	ClassifyIconAdapter level1Adapter;
	ClassifyTextAdapter level2Adapter, level3Adapter;
	Classification classification;
	/**
	 * touchStartX is the raw x where a touch on the third list began. index1 is the selected
	 * first-level row. index2 is the flat position of the third-level group for the chosen
	 * second-level row.
	 */
	int touchStartX, index1, index2;

	/**
	 * The listeners check these so an enter animation runs only when the list is hidden.
	 */
	boolean level2Shown = false, level3Shown = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		setContentLayout(R.layout.fragment_classify_layout);
		httpClient = MyApplication.getHttpClient();
		myApplication = MyApplication.getInstance();

		searchInput = (TextView) view.findViewById(R.id.m_search_input);
		searchInput.setOnClickListener(this);

		level1List = (ListView) view.findViewById(R.id.listview_classify_1);
		level2List = (ListView) view.findViewById(R.id.listview_classify_2);
		level3List = (ListView) view.findViewById(R.id.listview_classify_3);

		level1List.setOnItemClickListener(new ClassifyLevel1ClickListener(this));
		level2List.setOnItemClickListener(new ClassifyLevel2ClickListener(this));
		level3List.setOnItemClickListener(new ClassifyLevel3ClickListener(this));
		level3List.setOnTouchListener(new ClassifyLevel3TouchListener(this));
		level2List.setOnTouchListener(new SwipeListener(this));
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only warns when offline; the load still starts in onActivityCreated.
		updateNetworkState();
	}

	private void updateNetworkState() {
		if (!NetworkUtil.isNetworkAvailable(getActivity())) {
			ToastUtil.showToast(getActivity(),
					getString(R.string.no_network_tips_string));
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		searchInput.setHint(getString(R.string.search_goods_string));
		MobclickAgent.onPageStart("ClassifyFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ClassifyFragment");
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setRetryListener(this);
		classification = new Classification();
		level1Items = new ArrayList<ClassifyItem>();
		level2Items = new ArrayList<ClassifyItem>();
		level3Items = new ArrayList<ClassifyItem>();
		// Adapters are attached over empty lists before any data arrives, so later code only has
		// to fill the lists and notify.
		level1Adapter = new ClassifyIconAdapter(getActivity(), level1Items);
		level2Adapter = new ClassifyTextAdapter(getActivity(), level2Items);
		level3Adapter = new ClassifyTextAdapter(getActivity(), level3Items);
		level1List.setAdapter(level1Adapter);
		level2List.setAdapter(level2Adapter);
		level3List.setAdapter(level3Adapter);
		showProgress();
		loadClassifyData();
	}

	final void hideLevel3List() {
		Animation animation = AnimationUtils.loadAnimation(getActivity(),
				R.anim.listview_out);
		level3List.startAnimation(animation);
		level3Shown = false;
		level3List.setVisibility(View.INVISIBLE);
		// Hiding the third list also unchecks every second-level row, so none stays highlighted
		// for a list that is gone.
		for (int i = 0; i < level2Items.size(); i++) {
			level2Items.get(i).setChecked(false);
		}
		level2Adapter.notifyDataSetChanged();
	}

	final void hideLevel2List() {
		Animation animation = AnimationUtils.loadAnimation(getActivity(),
				R.anim.listview_out);
		level2List.startAnimation(animation);
		level2List.setVisibility(View.INVISIBLE);
		level2Shown = false;
		for (int i = 0; i < level2Items.size(); i++) {
			level2Items.get(i).setChecked(false);
		}
		level2Adapter.notifyDataSetChanged();
		// Hiding the second list also unchecks every first-level row.
		for (int i = 0; i < level1Items.size(); i++) {
			level1Items.get(i).setChecked(false);
		}
		level1Adapter.notifyDataSetChanged();
	}

	private void loadClassifyData() {
		String uid = "";
		// Same uid rule as the cart: the language code when no user is logged in.
		if (myApplication.getUserInfo() == null) {
			uid = myApplication.getLanguageCode();
		} else {
			uid = myApplication.getUserInfo().getCenter().getId();
		}
		String url = ApiUrls.ALL_CATEGORIES_URL + "?uid=" + uid;
		httpClient.get(getActivity(), url,
				new CategoryLoadCallback(this));
	}

	@Override
	public void onRetry() {
		showProgress();
		loadClassifyData();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {

		case R.id.m_search_input:
			startActivity(new Intent(getActivity(), SearchActivity.class));
			break;
		}

	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// When the fragment is shown again with the application flag set, the first level is
		// emptied and reloaded, the flag is reset, and any open sub-lists are closed.
		if (!hidden && myApplication.isVibrationEnabled()) {
			level1Items.removeAll(level1Items);
			level1Adapter.notifyDataSetChanged();
			loadClassifyData();
			myApplication.setVibrationEnabled(false);
			if (level2Shown) {
				hideLevel2List();
			}
			if (level3Shown) {
				hideLevel3List();
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels requests tied to this activity, including a category load still in flight.
		httpClient.cancelRequests(getActivity(), true);
	}

}
