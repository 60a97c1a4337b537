/*
 * Fills AddressListActivity's address list from the server response. Parsed addresses are appended
 * to activity.addresses, not swapped in, and the adapter is told to redraw. The progress dialog is
 * dismissed on success and on failure.
 */
package com.zenvizo.activity;

import com.zenvizo.R;
import com.zenvizo.model.SubAddress;
import com.loopj.android.http.AsyncHttpResponseHandler;

import app.util.ResponseParser;
import app.util.ToastUtil;

import java.util.ArrayList;

import org.apache.http.Header;

/**
 * 获取单向地址信息列表
 */
class AddressListHandler extends AsyncHttpResponseHandler {
	final AddressListActivity activity;
	
	AddressListHandler(AddressListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		ArrayList<SubAddress> addressesTemp = ResponseParser.parseSubAddresses(new String(responseBody));
		
		// A null or empty parse leaves the list and the adapter untouched, and no message is
		// shown.
		if (addressesTemp != null && addressesTemp.size() > 0) {
			activity.addresses.addAll(addressesTemp);
			activity.adapter.notifyDataSetChanged();
		}
		
		activity.progressDialog.dismiss();
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		ToastUtil.showToast(activity,
											activity.getString(R.string.get_data_err));
		activity.progressDialog.dismiss();
	}
}
