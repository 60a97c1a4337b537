/*
 * Shows a four-page product list for the item id and keyword taken from the launching intent, with
 * a title and a cart shortcut. Page 0 is a recommendation fragment. Pages 1 to 3 are other-product
 * fragments that the adapter also stores in a map held by MyApplication, keyed by page position.
 * onDestroy resets the application's page index and removes keys 1 to 3 from that shared map, so
 * it does not keep this screen's fragments after the screen closes.
 */
package com.zenvizo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvizo.R;
import com.zenvizo.app.MyApplication;
import com.zenvizo.fragment.OtherProductFragment;
import com.zenvizo.fragment.RecommendProductFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class GoodsItemListActivity extends FragmentActivity implements View.OnClickListener{
	private ViewPager viewPager;
	private TextView titleView;
	
	private String itemId;
	private String keyword;
	
	private GoodsItemPagerAdapter pagerAdapter;
	private RelativeLayout cartLayout;
	
	private MyApplication app;
	
	/**
	 * Same map object that MyApplication hands out; after each change it is written back with
	 * setFragmentCache.
	 */
	private HashMap<Integer, OtherProductFragment> fragmentCache;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_item_list);
		// Extras "id" and "kwd" are null if the launcher omits them, and they are passed to every
		// page fragment as they are.
		itemId = getIntent().getStringExtra("id");
		keyword = getIntent().getStringExtra("kwd");
		
		app = MyApplication.getInstance();
		fragmentCache = app.getFragmentCache();
		initViews();
	}
	
	public void back(View v){
		finish();
	}
	
	private void initViews(){
		titleView = (TextView) findViewById(R.id.textview_title);
		titleView.setText(getIntent().getStringExtra("title"));
		
		viewPager = (ViewPager) findViewById(R.id.viewpage);
		
		cartLayout = (RelativeLayout) findViewById(R.id.relativelayout_cart);
		cartLayout.setOnClickListener(this);
		
		initViewPager();
	}
	
	private void initViewPager(){
		pagerAdapter = new GoodsItemPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(0);
		// With four pages the farthest distance is 3, so a limit of 4 keeps every created page
		// alive while the pager exists.
		viewPager.setOffscreenPageLimit(4);
	}
	
	public class GoodsItemPagerAdapter extends FragmentPagerAdapter {

		public GoodsItemPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// return recommend fragment
			if (position == 0) {
				// Page 0 is never put in the cache, which is why onDestroy only clears keys 1 to
				// 3.
				return RecommendProductFragment.newInstance(itemId,
						keyword, false);
			} else{
				OtherProductFragment fragment = (OtherProductFragment) OtherProductFragment
						.newInstance(itemId, position, keyword);
				// put replaces any fragment already stored for this position, for example when the
				// pager rebuilds a page.
				fragmentCache.put(position, fragment);
				app.setFragmentCache(fragmentCache);
				return fragment;
			}
		}

		@Override
		public int getCount() {
			// The page count must stay in step with the 1 to 3 key range cleared in onDestroy.
			return 4;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return "";
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relativelayout_cart:
			// The auto-login flag is set on the shared application object before MainActivity is
			// started.
			app.setAutoLogin(true);
			startActivity(new Intent(GoodsItemListActivity.this, MainActivity.class));
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		//clear cache fragment and pageIndex
		app.setPageIndex(0);
		fragmentCache = app.getFragmentCache();
		// Removes only the positions getItem stores; the containsKey test skips any page that was
		// never created.
		for(int i = 1; i <= 3; i++){
			if(fragmentCache.containsKey(i))
				fragmentCache.remove(i);
		}
		app.setFragmentCache(fragmentCache);
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Umeng session tracking; each onResume call is paired with onPause below.
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
