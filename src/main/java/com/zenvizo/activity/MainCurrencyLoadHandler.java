/*
 * Handles the currency reply on MainActivity's start-up path. The no-data image and progress
 * dialog are hidden on both outcomes; a parsed Currency also hides the no-network layout, is
 * stored on the application, marks the app registered and selects a tab.
 */
package com.zenvizo.activity;

import android.view.View;
import android.widget.Toast;

import com.zenvizo.R;
import com.zenvizo.model.Currency;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

import app.util.ResponseParser;
import app.util.ToastUtil;

class MainCurrencyLoadHandler extends AsyncHttpResponseHandler {
	
	final MainActivity activity;
	
	MainCurrencyLoadHandler(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		activity.progressDialog.dismiss();
		activity.noDataImage.setVisibility(View.GONE);

		String jsonString = new String(responseBody);
		ToastUtil.show(jsonString);
		Currency myCurrency = ResponseParser.parseCurrency(jsonString);
		// When parsing fails, the no-network layout keeps its current visibility and no tab is
		// selected.
		if (myCurrency != null) {
			activity.noNetworkLayout.setVisibility(View.GONE);
			// 保存货币信息
			activity.app.setCurrency(myCurrency);
			// 注册指定
			activity.app.setRegistered(true);

			// 加载其他页面
			activity.selectTab(activity.currentIndex == -1 ? 0
					: activity.currentIndex);
		}
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		activity.noDataImage.setVisibility(View.GONE);
		activity.progressDialog.dismiss();
		Toast.makeText(activity,
				activity.getResources().getString(R.string.get_data_err),
				Toast.LENGTH_SHORT).show();
	}
}
