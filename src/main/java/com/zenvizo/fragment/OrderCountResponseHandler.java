/*
 * Callback for the order-count request that UserCenterFragment.loadOrderCount sends: on success it
 * closes the fragment's progress dialog, parses the body into an OrderCount, stores it on the
 * fragment's user and in the application, and redraws the count badges.
 */
package com.zenvizo.fragment;

import com.zenvizo.model.OrderCount;

import org.apache.http.Header;

import app.util.ResponseParser;

import com.loopj.android.http.AsyncHttpResponseHandler;

class OrderCountResponseHandler extends AsyncHttpResponseHandler{
	
	final UserCenterFragment fragment;
	
	OrderCountResponseHandler(UserCenterFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {}
	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		fragment.progressDialog.dismiss();
		OrderCount orderCount = ResponseParser.parseOrderCount(new String(responseBody));
		// A null parse result leaves the stored user and the badges as they were.
		if (orderCount != null) {
			fragment.user.setOrder(orderCount);
			// Writing the user back to the application keeps the new counts after the next
			// onResume, which replaces the fragment's user with the application's copy.
			fragment.app.setUser(fragment.user);
			fragment.refreshOrderCounts();
		}
		
	}
	
}
