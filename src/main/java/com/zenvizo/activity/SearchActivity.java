package com.zenvizo.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.zenvizo.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 搜索页面：布局里的 Search_main_Fragment 做搜索，关闭按钮结束本页
 */
public class SearchActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		// The listener is given this activity so the close button can end the page.
		findViewById(R.id.imageview_search_close).setOnClickListener(new SearchCloseClickListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Umeng page statistics need onResume and onPause paired.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
