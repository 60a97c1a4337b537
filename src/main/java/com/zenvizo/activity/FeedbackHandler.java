/*
 * Handles the reply to a feedback submission, dismissing the progress dialog first on both paths.
 * A status-one reply toasts success and finishes FeedbackActivity, and a failed request toasts a
 * network error.
 */
package com.zenvizo.activity;

import app.util.ResponseParser;
import app.util.ToastUtil;

import com.zenvizo.R;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class FeedbackHandler extends AsyncHttpResponseHandler {

    final FeedbackActivity activity;

    FeedbackHandler(FeedbackActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(int i, Header[] headers, byte[] bytes) {
        activity.progressDialog.dismiss();
        String response = new String(bytes);
        // Any other status does nothing more, so the user stays on the form with no message shown.
        if (ResponseParser.isStatusOne(response)) {
            ToastUtil.showToast(activity, activity.getString(R.string.feedback_success_string));
            activity.finish();
        }
    }

    @Override
    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
        activity.progressDialog.dismiss();
        ToastUtil.showToast(activity, activity.getString(R.string.get_data_err));
    }
}
