/*
 * Handles the reply to cancelling a refund for one goods line of an OrderDetailActivity order. On
 * an OK status it marks the app as logged in, writes the constructor's status into the goods item
 * at the activity's selectedPosition, and refreshes the list adapter; any other status shows a
 * cancel-failed toast.
 */
package com.zenvizo.activity;

import com.zenvizo.R;
import com.zenvizo.app.MyApplication;
import com.zenvizo.model.OrderGoods;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

import app.util.ResponseParser;
import app.util.ToastUtil;

class CancelRefundResponseHandler extends AsyncHttpResponseHandler {
    final OrderDetailActivity activity;
    /**
     * The status value written into the selected goods item on success, as passed to the
     * constructor.
     */
    private final int status;
    
    CancelRefundResponseHandler(OrderDetailActivity activity, int status) {
        super();
        this.activity = activity;
        this.status = status;
    }
    
    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        activity.hideProgress();
        String jsonString = new String(responseBody);
        ToastUtil.show(jsonString);
        if (ResponseParser.isStatusOk(jsonString)) {
            MyApplication.getInstance().setLoggedIn(true);
            ToastUtil.showToast(activity, activity.getString(R.string.cancel_refund_success));
            // selectedPosition must still index goodsList when the reply arrives, or get throws.
            OrderGoods orderGoods = activity.goodsList.get(activity.selectedPosition);
            orderGoods.setOstatus(status);
            activity.goodsAdapter.notifyDataSetChanged();
        } else {
            ToastUtil.showToast(activity, activity.getString(R.string.cancel_refund_failed));
        }
    }
    
    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        activity.hideProgress();
        ToastUtil.showToast(activity, activity.getString(R.string.get_data_err));
    }
}
