/*
 * Final step of login in LoginActivity: it takes the currency reply, stores the parsed Currency on
 * the application object, sets the registered, sound, initialized and notify flags, and closes the
 * activity. The progress dialog is dismissed on both outcomes.
 */
package com.zenvizo.activity;

import android.widget.Toast;

import com.zenvizo.R;
import com.zenvizo.model.Currency;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

import app.util.ResponseParser;
import app.util.ToastUtil;

class CurrencyLoadHandler extends AsyncHttpResponseHandler {

	final LoginActivity activity;
	
	CurrencyLoadHandler(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		// 去掉加载中的提示
		activity.progressDialog.dismiss();
		String jsonString = new String(responseBody);

		// 输出提示
		ToastUtil.show(jsonString);
		Currency myCurrency = ResponseParser.parseCurrency(jsonString);
		// A null parse leaves the activity open with no message, unlike a transport failure, which
		// shows a toast.
		if (myCurrency != null) {

			// 保存信息
			activity.app.setCurrency(myCurrency);
			activity.app.setRegistered(true);
			activity.app.setSoundEnabled(true);
			activity.app.setInitialized(true);
			activity.app.setNotifyEnabled(true);

			activity.finish();
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		activity.progressDialog.dismiss();
		// The toast uses the application context rather than the activity.
		Toast.makeText(activity.getApplicationContext(),
				activity.getResources().getString(R.string.get_data_err),
				Toast.LENGTH_SHORT).show();
	}
}
