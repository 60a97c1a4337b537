package com.zenvizo.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.zenvizo.R;
import com.zenvizo.fragment.OrderListFragment;
import com.umeng.analytics.MobclickAgent;

/**
 * 某一状态的订单页面（个人中心进入）：index 1 待付款，2 待发货，3 待收货，4 待评价，5 售后
 */
public class OrderStatusActivity extends FragmentActivity {
	/**
	 * Indexed by index - 1, so the order must stay 1 to 5 as in the class comment.
	 */
	private static final int[] TITLES = { R.string.not_pay_string, R.string.no_send_string,
			R.string.not_receive_string, R.string.not_comment_string, R.string.after_sale_string };
	private TextView titleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_status);
		titleView = (TextView) findViewById(R.id.textview_title);

		// Defaults to 1. An index outside 1 to 5 throws ArrayIndexOutOfBoundsException.
		int index = getIntent().getIntExtra("index", 1);
		titleView.setText(getString(TITLES[index - 1]));

		// OrderListFragment 的 status 与 index 相同（1 nopay ... 5 return）；重建时由系统恢复
		if (savedInstanceState == null) {
			Bundle b = new Bundle();
			b.putInt("status", index);
			OrderListFragment fragment = new OrderListFragment();
			fragment.setArguments(b);
			getSupportFragmentManager().beginTransaction()
					.add(R.id.framelayout_container, fragment).commit();
		}
	}

	/**
	 * Public with a View parameter so it can serve as a click handler.
	 */
	public void back(View v) {
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// MobclickAgent onResume and onPause are called as a pair, one in each lifecycle method.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
