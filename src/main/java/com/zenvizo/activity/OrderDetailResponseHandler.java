/*
 * Loads one order for OrderDetailActivity: the parsed detail is stored on the activity, then the
 * content view, order info and goods list are filled, or the empty view is shown when parsing
 * yields null or the request fails.
 */
package com.zenvizo.activity;

import com.zenvizo.R;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

import app.util.ResponseParser;
import app.util.ToastUtil;
import app.util.ListViewUtils;

class OrderDetailResponseHandler extends AsyncHttpResponseHandler {
	
	final OrderDetailActivity activity;
	
	OrderDetailResponseHandler(OrderDetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			byte[] responseBody) {
		activity.hideProgress();
		String jsonString = new String(responseBody);
		ToastUtil.show(jsonString);
		activity.orderDetail = ResponseParser.parseOrderDetail(
				jsonString);
		if (activity.orderDetail != null) {
			activity.showContent();
			// 显示订单信息
			activity.fillOrderInfo();

			// 附加项目列表
			activity.goodsList.addAll(activity.orderDetail.getGoodsArray());
			activity.goodsAdapter.notifyDataSetChanged();
			// Resizes the list to fit its children; it runs after notifyDataSetChanged so the new
			// rows are measured.
			ListViewUtils.setListViewHeightBasedOnChildren(activity.listView);
		} else {
			activity.showEmpty();
		}
		ToastUtil.show(jsonString);
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		activity.hideProgress();
		ToastUtil.showToast(activity, activity.getString(R.string.get_data_err));
		activity.showEmpty();
	}
}
