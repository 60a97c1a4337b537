/*
 * Handles the fast-registration reply by its status string. "1" opens LoginActivity and closes
 * this screen, and "4" reports that the email already exists. Any other value reports a failed
 * registration, and a failed request toasts a network error.
 */
package com.zenvizo.activity;

import android.content.Intent;

import app.util.ResponseParser;
import app.util.ToastUtil;

import com.zenvizo.R;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class RegisterHandler extends AsyncHttpResponseHandler {

    final FastRegistrationActivity activity;


    RegisterHandler(FastRegistrationActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(int i, Header[] headers, byte[] bytes) {
        String response = new String(bytes);
        String status = ResponseParser.parseStatus(response);
        if (status.equals("1")) {
            Intent intent = new Intent(activity, LoginActivity.class);
            // If a LoginActivity is already in the task, the activities above it are closed and it
            // comes to the front instead of a second copy being stacked.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
            activity.finish();
        } else if (status.equals("4")) {
            ToastUtil.showToast(activity, activity.getString(R.string.email_exist_string));
        } else {
            ToastUtil.showToast(activity, activity.getString(R.string.register_failed_string));
        }
    }

    @Override
    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
        ToastUtil.showToast(activity, activity.getString(R.string.get_data_err));
    }
}
