/*
 * Applies the currency returned to SettingActivity. After progress is hidden, the response is
 * passed to ToastUtil.show and parsed as a Currency. A non-null result is stored on the app, the
 * app is marked registered, and applyLanguage runs. A null parse changes nothing and shows
 * nothing, and a network failure shows a short data-error toast.
 */
package com.zenvizo.activity;

import android.widget.Toast;

import com.zenvizo.R;
import com.zenvizo.model.Currency;
import com.loopj.android.http.AsyncHttpResponseHandler;

import app.util.ResponseParser;
import app.util.ToastUtil;

import org.apache.http.Header;

class SettingCurrencyHandler extends AsyncHttpResponseHandler {

	final SettingActivity activity;
	
	SettingCurrencyHandler(SettingActivity act) {
		this.activity = act;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		activity.hideProgress();
		String cnyInfo = new String(responseBody);
		ToastUtil.show(cnyInfo);
		
		Currency currency = ResponseParser.parseCurrency(cnyInfo);
		if (currency != null) {
			activity.app.setCurrency(currency);
			activity.app.setRegistered(true);
			activity.applyLanguage();
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,	byte[] responseBody, Throwable error) {
		activity.hideProgress();
		Toast.makeText(activity, activity.getResources().getString(R.string.get_data_err), Toast.LENGTH_SHORT).show();
	}
}
