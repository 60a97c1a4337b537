package com.zenvizo.activity;

import android.app.Activity;
import android.os.Bundle;

import com.zenvizo.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 启动页：显示欢迎图，SplashTask 在后台线程等待约一秒后打开引导页或主页面
 */
public class WelcomeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		// The wait runs off the UI thread so the welcome image can be drawn.
		new Thread(new SplashTask(this)).start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause for Umeng statistics.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
