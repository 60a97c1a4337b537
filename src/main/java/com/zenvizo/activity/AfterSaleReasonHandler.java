/*
 * Loads the after-sale reasons for AfterSaleActivity and, once they parse, opens a
 * RefundReasonDialog over the activity's shared reasons list, with selections routed through a
 * ReasonSelectListener built from this handler. The progress indicator is hidden on both outcomes.
 */
package com.zenvizo.activity;

import com.zenvizo.R;
import com.zenvizo.model.Reason;
import com.zenvizo.view.RefundReasonDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;

import org.apache.http.Header;

import app.util.ResponseParser;
import app.util.ToastUtil;

class AfterSaleReasonHandler extends AsyncHttpResponseHandler {

    final AfterSaleActivity activity;
    
    AfterSaleReasonHandler(AfterSaleActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        activity.hideProgress();
        String jsonString = new String(responseBody);

        ArrayList<Reason> reasonArray = ResponseParser.parseReasons(jsonString);
        // A null parse result opens no dialog and shows no message.
        if (reasonArray != null) {
            // Reasons are appended rather than replaced, so a second successful load adds to the
            // entries already in the list.
            activity.reasons.addAll(reasonArray);
            activity.reasonDialog = new RefundReasonDialog(activity, activity.reasons, new ReasonSelectListener(this));
            activity.reasonDialog.show();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
            byte[] responseBody, Throwable error) {
        activity.hideProgress();
        ToastUtil.showToast(activity, activity.getString(R.string.get_data_err));
    }
}
