/*
 * Fills DeliveryAddressActivity's address list from the server reply. A non-empty list is appended
 * to the adapter's data and shown, with the edit button made visible unless fromReturn is set. An
 * empty or null result shows the empty layout instead. A failed request only toasts, and the
 * progress dialog is dismissed either way.
 */
package com.zenvizo.activity;

import android.view.View;

import app.util.ResponseParser;
import app.util.ToastUtil;

import com.zenvizo.R;
import com.zenvizo.model.Address;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;

import org.apache.http.Header;

class DeliveryAddressListHandler extends AsyncHttpResponseHandler {

    final DeliveryAddressActivity activity;


    DeliveryAddressListHandler(DeliveryAddressActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(int i, Header[] headers, byte[] bytes) {
        String response = new String(bytes);
        ArrayList<Address> list = ResponseParser.parseAddresses(response);
        if (list != null && list.size() > 0) {
            if (!activity.fromReturn) {
                activity.editButton.setVisibility(View.VISIBLE);
            }
            activity.emptyLayout.setVisibility(View.GONE);
            activity.addressList.setVisibility(View.VISIBLE);
            // The new addresses are appended, so entries left in addresses from an earlier load
            // stay in front of them.
            activity.addresses.addAll(list);
            activity.adapter.notifyDataSetChanged();
        } else {
            activity.emptyLayout.setVisibility(View.VISIBLE);
            activity.addressList.setVisibility(View.GONE);
        }
        activity.progressDialog.dismiss();
    }

    @Override
    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
        ToastUtil.showToast(activity, activity.getString(R.string.get_data_err));
        activity.progressDialog.dismiss();
    }
}
