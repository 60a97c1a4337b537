/*
 * FragmentActivity that adds title and toast helpers, a press-twice back behavior, and analytics
 * page tracking in onResume and onPause. The top left button finishes the activity. The first back
 * press only shows a short toast and starts a CountdownRunnable on a new thread, and a later press
 * finishes the activity.
 */
package com.zenvizo.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvizo.R;
import com.umeng.analytics.MobclickAgent;

public class TopFragmentBackActivity extends FragmentActivity {
	/**
	 * 0 means the next back press only warns; any higher value makes shouldExit return true.
	 */
	int backPressCount = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}
	
	/**
	 * 控件点击事件
	 * @param v 控件对应的view
	 */
	public void onTopClick(View v) {
		switch (v.getId()) {
		case R.id.top_left_btn:
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 短时间显示Toast消息
	 * @param msg 消息内容
	 */
	public void showShortToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * 长时间显示Toast消息
	 * @param msg 消息内容
	 */
	public void showLongToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}
	
	/**
	 * 设置标题栏文字
	 * @param title 文字内容
	 */
	public void setTitleText(String title) {
		// Requires a view with id top_text in the current layout, so call this only after the
		// content view is set.
		TextView txtTitle = (TextView) this.findViewById(R.id.top_text);
		txtTitle.setText(title);
	}
	
		
	private boolean shouldExit()
	{
		boolean exit = false;
		if (backPressCount == 0) {
			backPressCount++;
			showShortToast("\u518d\u6309\u4e00\u6b21\u9000\u51fa");
			new Thread(new CountdownRunnable(this)).start();
		}
		else if (backPressCount == 1) {
			exit = true;
		}
		else {
			exit = true;
		}
		
		return exit;
	}
	
	@Override
	public void onBackPressed() {
		if (shouldExit()) {
			finish();
		}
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
}
