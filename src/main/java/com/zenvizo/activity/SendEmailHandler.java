/*
 * Handles the reply to sending an email for CheckCodeActivity, dismissing the progress dialog
 * first on both paths.
 */
package com.zenvizo.activity;

import app.util.ToastUtil;

import com.zenvizo.R;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class SendEmailHandler extends AsyncHttpResponseHandler {

    final CheckCodeActivity activity;

    SendEmailHandler(CheckCodeActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(int i, Header[] headers, byte[] bytes) {
        activity.progressDialog.dismiss();
        String response = new String(bytes);
        // The raw body is compared with "1" rather than parsed, so surrounding whitespace or any
        // other text counts as a failure.
        if (response.equals("1")) {
            ToastUtil.showToast(activity, activity.getString(R.string.operation_successful_string));
        } else {
            ToastUtil.showToast(activity, activity.getString(R.string.send_email_failed_string));
        }
    }

    @Override
    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
        activity.progressDialog.dismiss();
        ToastUtil.showToast(activity, activity.getString(R.string.get_data_err));
    }
}
