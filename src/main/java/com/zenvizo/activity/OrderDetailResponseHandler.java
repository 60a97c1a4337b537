package com.zenvizo.activity;

import com.zenvizo.R;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

import util.JsonParser;
import util.ToastHelper;
import util.ViewHelper;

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
		ToastHelper.show(jsonString);
		activity.orderDetail = JsonParser.parseOrderDetail(
				jsonString);
		if (activity.orderDetail != null) {
			activity.showContent();
			// 显示订单信息
			activity.fillOrderInfo();

			// 附加项目列表
			activity.goodsList.addAll(activity.orderDetail.getGoodsArray());
			activity.goodsAdapter.notifyDataSetChanged();
			ViewHelper.setListViewHeight(activity.listView);
		} else {
			activity.showEmpty();
		}
		ToastHelper.show(jsonString);
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		activity.hideProgress();
		ToastHelper.show(activity, activity.getString(R.string.get_data_err));
		activity.showEmpty();
	}
}
