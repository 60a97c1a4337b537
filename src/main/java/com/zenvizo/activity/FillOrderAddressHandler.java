/*
 * Fetches the user's addresses for FillOrderActivity. When any come back, the first one becomes
 * the order's address and is shown. An empty or null list leaves activity.address as it was.
 */
package com.zenvizo.activity;

import app.util.ResponseParser;
import app.util.ToastUtil;

import com.zenvizo.R;
import com.zenvizo.model.Address;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;

import org.apache.http.Header;

class FillOrderAddressHandler extends AsyncHttpResponseHandler {

    final FillOrderActivity activity;


    FillOrderAddressHandler(FillOrderActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(int i, Header[] headers, byte[] bytes) {
        String response = new String(bytes);
        ArrayList<Address> list = ResponseParser.parseAddresses(response);
        if (list != null && list.size() > 0) {
            // Only index 0 is used, so the order of the returned list decides which address is
            // preselected.
            activity.address = list.get(0);
            activity.showAddress(activity.address);
        }
        // Continues to login whether or not an address was found; a failed request too.
        activity.login();
    }

    @Override
    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
        // A failed request toasts a network error and then calls login.
        ToastUtil.showToast(activity, activity.getString(R.string.get_data_err));
        activity.login();
    }
}
