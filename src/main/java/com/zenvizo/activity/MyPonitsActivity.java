package com.zenvizo.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.zenvizo.R;

/**
 * 我的积分页面
 */
public class MyPonitsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_my_vip_points);
		setTitleText(getString(R.string.vip_points_string));
		TextView pointsText = (TextView) findViewById(R.id.textview_my_points);
		// "points" is a String extra, and a missing extra puts null into the format.
		pointsText.setText(String.format(getString(R.string.your_points_string), getIntent().getStringExtra("points")));
	}
}
