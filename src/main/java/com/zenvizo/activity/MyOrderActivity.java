/*
 * Order screen with five status tabs (all, unpaid, unshipped, unreceived, uncommented), each
 * backed by its own OrderListFragment that receives its tab index as the "status" argument. A
 * fragment is created on first selection and afterwards hidden and shown instead of recreated. The
 * first tab is shown at start.
 */
package com.zenvizo.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.zenvizo.R;
import com.zenvizo.fragment.OrderListFragment;

/**
 * 我的订单页面
 * 
 */
public class MyOrderActivity extends BaseActivity implements View.OnClickListener, BaseActivity.OnReloadListener {
	private TextView[] tabViews;
	private Fragment[] fragments;
	/**
	 * -1 until initFragments shows tab 0, so the first showTab has nothing to hide.
	 */
	private int currentTab = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_my_orders);
		
		setTitleText(getString(R.string.all_order_string));
		
		initTabs();
		initFragments();
	}
	
	private void initTabs(){
		tabViews = new TextView[5];
		tabViews[0] = (TextView) findViewById(R.id.textview_all_order);
		tabViews[1] = (TextView) findViewById(R.id.textview_no_pay);
		tabViews[2] = (TextView) findViewById(R.id.textview_no_send);
		tabViews[3] = (TextView) findViewById(R.id.textview_no_receive);
		tabViews[4] = (TextView) findViewById(R.id.textview_no_comment);
		
		tabViews[0].setOnClickListener(this);
		tabViews[1].setOnClickListener(this);
		tabViews[2].setOnClickListener(this);
		tabViews[3].setOnClickListener(this);
		tabViews[4].setOnClickListener(this);
	}
	
	private void initFragments(){
		fragments = new Fragment[5];
		// Only the fragment is shown here; the initial tab colors come from the layout, since
		// highlightTab is not called.
		showTab(0);
	}


	@Override
	public void onClick(View v) {
		// super.onClick runs first so BaseActivity's own click handling still applies.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.textview_all_order:
			showTab(0);
			highlightTab(0);
			break;
		case R.id.textview_no_pay:
			showTab(1);
			highlightTab(1);
			break;
		case R.id.textview_no_send:
			showTab(2);
			highlightTab(2);
			break;
		case R.id.textview_no_receive:
			showTab(3);
			highlightTab(3);
			break;
		case R.id.textview_no_comment:
			showTab(4);
			highlightTab(4);
			break;
		}
	}
	
	private void highlightTab(int tab){
		for (int i = 0; i < tabViews.length; i++) {
			tabViews[i].setTextColor(getResources().getColor(R.color.black_text_color));
		}
		// All tabs go back to black first, so only one red tab remains.
		tabViews[tab].setTextColor(getResources().getColor(R.color.red_color));
	}

	/**
	 * 显示 Fragment
	 * 
	 * @param tab
	 *            索引值, 即点击了第几个 tab
	 */
	private void showTab(int tab) {
		// Tapping the current tab commits no transaction.
		if (tab != currentTab) {
			// 开启Fragment事务
			FragmentTransaction transaction = getSupportFragmentManager()
					.beginTransaction();
			if (currentTab != -1) {
				// 隐藏当前的fragment
				transaction.hide(fragments[currentTab]);
			}
			if (fragments[tab] != null) {
				// 显示相应 Fragment
				transaction.show(fragments[tab]);
			} else {
				// 添加相应的Fragment
				transaction.add(R.id.framlayout_container,
						createFragment(tab));
			}

			transaction.commit();
			currentTab = tab;
		}
	}

	/**
	 * 创建Fragment
	 */
	private Fragment createFragment(int index) {
		// Every case builds the same fragment type; only the "status" argument differs, and it
		// equals the tab index, so tab 2 gets status 2.
		switch (index) {
		case 0:
			fragments[index] = new OrderListFragment();
			break;
		case 1:
			fragments[index] = new OrderListFragment();
			break;
		case 2:
			fragments[index] = new OrderListFragment();
			break;
		case 3:
			fragments[index] = new OrderListFragment();
			break;
		case 4:
			fragments[index] = new OrderListFragment();
			break;
		default:
			break;
		}
		
		Bundle bundle = new Bundle();
		bundle.putInt("status", index);
		fragments[index].setArguments(bundle);
		return fragments[index];
	}


	@Override
	public void onReload() {
	}
	
	@Override
	protected void onResume() {
	    super.onResume();
	}
	
	@Override
	protected void onPause() {
	    super.onPause();
	}
	
}
