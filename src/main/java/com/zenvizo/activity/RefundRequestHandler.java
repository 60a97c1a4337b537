/*
 * Handles the reply to an after-sale refund request. Progress is hidden and the raw reply is
 * passed to ToastUtil.show. An OK status toasts success, sets RESULT_OK and finishes
 * AfterSaleActivity. Other statuses toast failure and keep the screen open, and a failed request
 * toasts a network error.
 */
package com.zenvizo.activity;

import android.app.Activity;

import app.util.ResponseParser;
import app.util.ToastUtil;

import com.zenvizo.R;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class RefundRequestHandler extends AsyncHttpResponseHandler {

    final AfterSaleActivity activity;

    RefundRequestHandler(AfterSaleActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(int i, Header[] headers, byte[] bytes) {
        activity.hideProgress();
        String response = new String(bytes);
        ToastUtil.show(response);
        if (ResponseParser.isStatusOk(response)) {
            ToastUtil.showToast(activity, activity.getString(R.string.post_refund_request_success));
            // The result is set before finish, so the launching activity's onActivityResult
            // receives RESULT_OK.
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else {
            ToastUtil.showToast(activity, activity.getString(R.string.post_refund_request_failed));
        }
    }

    @Override
    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
        activity.hideProgress();
        ToastUtil.showToast(activity, activity.getString(R.string.get_data_err));
    }
}
