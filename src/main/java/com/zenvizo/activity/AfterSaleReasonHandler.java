package com.zenvizo.activity;

import com.zenvizo.R;
import com.zenvizo.model.Reason;
import com.zenvizo.view.RefundReasonDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;

import org.apache.http.Header;

import util.JsonParser;
import util.ToastHelper;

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

        ArrayList<Reason> reasonArray = JsonParser.parseReasons(jsonString);
        if (reasonArray != null) {
            activity.reasons.addAll(reasonArray);
            activity.reasonDialog = new RefundReasonDialog(activity, activity.reasons, new ReasonSelectListener(this));
            activity.reasonDialog.show();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
            byte[] responseBody, Throwable error) {
        activity.hideProgress();
        ToastHelper.show(activity, activity.getString(R.string.get_data_err));
    }
}
