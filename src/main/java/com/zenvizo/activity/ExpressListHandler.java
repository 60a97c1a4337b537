/*
 * Shows shipment tracking for ExpressActivity, hiding progress first on both paths. The reply is
 * parsed twice: once into summary info passed to updateView, and once into tracking entries
 * appended to the adapter. A failed request toasts a network error.
 */
package com.zenvizo.activity;

import app.util.ResponseParser;
import app.util.ToastUtil;

import com.zenvizo.R;
import com.zenvizo.model.Express;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;

import org.apache.http.Header;

class ExpressListHandler extends AsyncHttpResponseHandler {

    final ExpressActivity activity;

    ExpressListHandler(ExpressActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(int i, Header[] headers, byte[] bytes) {
        activity.hideProgress();
        String response = new String(bytes);
        ArrayList<Express> list = ResponseParser.parseExpress(response);
        // updateView runs before the entries are added, and it runs even when no entries parse.
        activity.updateView(ResponseParser.buildExpressInfo(response));
        if (list.size() > 0) {
            activity.expresses.addAll(list);
            activity.adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
        activity.hideProgress();
        ToastUtil.showToast(activity, activity.getString(R.string.get_data_err));
    }
}
