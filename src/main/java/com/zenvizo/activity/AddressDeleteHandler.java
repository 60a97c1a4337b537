/*
 * Handles the server reply to an address delete request from DeliveryAddressActivity. A reply
 * whose status parses as one calls onDeleteSuccess on the activity. Any other reply, or a failed
 * request, shows a toast instead. The progress dialog is dismissed on every path, success or
 * failure.
 */
package com.zenvizo.activity;

import app.util.ResponseParser;
import app.util.ToastUtil;

import com.zenvizo.R;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class AddressDeleteHandler extends AsyncHttpResponseHandler {

    final DeliveryAddressActivity activity;

    AddressDeleteHandler(DeliveryAddressActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(int i, Header[] headers, byte[] bytes) {
        // new String(bytes) decodes the body with the platform default charset.
        String response = new String(bytes);
        if (ResponseParser.isStatusOne(response)) {
            activity.onDeleteSuccess();
        } else {
            ToastUtil.showToast(activity, activity.getString(R.string.delete_failed_stirng));
        }
        activity.progressDialog.dismiss();
    }

    @Override
    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
        ToastUtil.showToast(activity, activity.getString(R.string.get_data_err));
        activity.progressDialog.dismiss();
    }
}
