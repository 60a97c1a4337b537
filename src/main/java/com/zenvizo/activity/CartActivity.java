/*
 * Hosts a CartFragment full screen under a title bar reading the shopping-cart string, with a back
 * button that closes the activity. The fragment gets a "gone" argument set to true, and the
 * activity otherwise only reports resume and pause to the analytics agent.
 */
package com.zenvizo.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.zenvizo.R;
import com.zenvizo.fragment.CartFragment;
import com.umeng.analytics.MobclickAgent;

/**
 * 购物车页面 *
 */
public class CartActivity extends FragmentActivity {
	private CartFragment cartFragment;
	private TextView titleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_status);
		titleView = (TextView) findViewById(R.id.textview_title);

		// The "gone" flag is read by CartFragment. This activity sets it to true.
		Bundle b = new Bundle();
		b.putBoolean("gone", true);

		// A new fragment is built on every create, but after recreation only the restored one is
		// attached, so this field refers to the shown fragment only on a first start.
		cartFragment = new CartFragment();
		cartFragment.setArguments(b);
		// On recreation the fragment manager restores the fragment from saved state, so it is added
		// only on a first start.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.framelayout_container, cartFragment).commit();
		}
		showTitle();
	}

	private void showTitle() {
		titleView.setText(this.getString(R.string.shopping_cart_string));
	}

	public void back(View v) {
		finish();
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
