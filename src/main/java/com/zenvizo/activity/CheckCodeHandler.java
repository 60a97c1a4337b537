/*
 * Handles the server's answer to a submitted verification code, dismissing the progress dialog
 * first on both paths. A confirmed status moves the activity to its next step. Anything else
 * toasts a code error, and a failed request toasts a network error.
 */
package com.zenvizo.activity;

import app.util.ResponseParser;
import app.util.ToastUtil;

import com.zenvizo.R;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class CheckCodeHandler extends AsyncHttpResponseHandler {

    final CheckCodeActivity activity;

    CheckCodeHandler(CheckCodeActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(int i, Header[] headers, byte[] bytes) {
        activity.progressDialog.dismiss();
        String response = new String(bytes);
        // Only isStatusConfirmed decides here, so every other status value shows the same
        // code-error toast.
        if (ResponseParser.isStatusConfirmed(response)) {
            activity.goToNextStep();
        } else {
            ToastUtil.showToast(activity, activity.getString(R.string.code_err_string));
        }
    }

    @Override
    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
        activity.progressDialog.dismiss();
        ToastUtil.showToast(activity, activity.getString(R.string.get_data_err));
    }
}
