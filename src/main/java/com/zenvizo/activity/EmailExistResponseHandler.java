/*
 * Reads the server's answer on whether an email can be used in PhoneResetActivity; a status of "1"
 * makes the activity send the email code, and any other status shows an email-exists toast.
 */
package com.zenvizo.activity;

import com.zenvizo.R;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

import app.util.ResponseParser;
import app.util.ToastUtil;

class EmailExistResponseHandler extends AsyncHttpResponseHandler {

    final PhoneResetActivity activity;
    private final String email;

    EmailExistResponseHandler(PhoneResetActivity activity, String email) {
	super();
	this.activity = activity;
	this.email = email;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
	String jsonString = new String(responseBody);
	String status = ResponseParser.parseStatus(jsonString);
	// parseStatus must return non-null here, otherwise equals throws.
	if (status.equals("1")) {
	    // 判断邮箱是否由其他用户绑定
	    activity.sendEmailCode(email);
	} else {
	    ToastUtil.showToast(activity,
		    activity.getString(R.string.email_exist_string));
	}
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
	    byte[] responseBody, Throwable error) {
	// A transport failure only shows a toast; no email code is sent.
	ToastUtil.showToast(activity, activity.getString(R.string.get_data_err));
    }
}
