/*
 * Loads the logistics companies for SubmitLogisticsInfoActivity and offers them in a dialog.
 * Progress is hidden first. A non-null, non-empty parse result is appended to logisticsList, and a
 * new LogisticsDialog over that list is shown. Null or empty results open nothing and show
 * nothing, and network failures show the data-error toast.
 */
package com.zenvizo.activity;

import com.zenvizo.R;
import com.zenvizo.model.Logistics;
import com.zenvizo.view.LogisticsDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;

import app.util.ResponseParser;
import app.util.ToastUtil;

import java.util.ArrayList;

import org.apache.http.Header;

/**
 * load logistics info
 */
class SubmitLogisticsLoadHandler extends AsyncHttpResponseHandler {

	final SubmitLogisticsInfoActivity activity;

	SubmitLogisticsLoadHandler(SubmitLogisticsInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		activity.hideProgress();
		String response = new String(responseBody);
		ArrayList<Logistics> companies = ResponseParser.parseLogistics(response);
		if (companies != null && companies.size() > 0) {
			// This appends to the activity's list, and the dialog is built over that whole list,
			// not only the companies just parsed.
			activity.logisticsList.addAll(companies);
			
			activity.logisticsDialog = new LogisticsDialog(activity, activity.logisticsList, activity);
			activity.logisticsDialog.show();
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		activity.hideProgress();
		ToastUtil.showToast(activity, activity.getString(R.string.get_data_err));
	}
}
