/*
 * Lists the goods of the order passed as the "order" extra. When the adapter reports a tapped
 * position through ResultCallback, PostCommentActivity opens for that item; a successful return
 * marks the item as commented and redraws the list.
 */
package com.zenvizo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import app.adapter.OrderCommentAdapter;
import app.callback.ResultCallback;
import com.zenvizo.R;
import com.zenvizo.app.MyApplication;
import com.zenvizo.model.Order;

public class OrderCommentListActivity extends BaseActivity implements
		ResultCallback {
	private ListView listView;
	private OrderCommentAdapter adapter;
	private Order order;
	/**
	 * Kept so onActivityResult updates the same item that was opened; the request code is 0.
	 */
	private int selectedPosition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentLayout(R.layout.activity_comment_list);
		setTitleText(getString(R.string.not_comment_string));

		order = (Order) getIntent().getSerializableExtra("order");
		listView = (ListView) findViewById(R.id.listview_comment);
		adapter = new OrderCommentAdapter(this, order.getGoodsArray(), this);
		listView.setAdapter(adapter);
	}

	@Override
	public void onResult(Object params) {
		selectedPosition = (Integer) params;
		Intent intent = new Intent(this, PostCommentActivity.class);
		intent.putExtra("orderGoods", order.getGoodsArray().get(selectedPosition));
		startActivityForResult(intent, 0);
	}


	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 0 && resultCode == RESULT_OK) {
			// Sets the application's logged-in flag, marks the item's iscomm as "1", and notifies
			// the adapter so the rows redraw.
			MyApplication.getInstance().setLoggedIn(true);
			
			order.getGoodsArray().get(selectedPosition).setIscomm("1");
			adapter.notifyDataSetChanged();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
