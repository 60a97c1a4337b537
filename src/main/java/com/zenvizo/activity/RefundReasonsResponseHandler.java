/*
 * Loads refund reasons for RefundActivity and opens the selection dialog with them. After the
 * progress indicator is hidden, the parsed reasons are appended to the activity's reasons list,
 * and a new RefundReasonDialog is built over that list and shown. A null parse result opens
 * nothing and shows no message, and network failures show an error toast.
 */
package com.zenvizo.activity;

import com.zenvizo.R;
import com.zenvizo.model.Reason;
import com.zenvizo.view.RefundReasonDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;

import app.util.ResponseParser;
import app.util.ToastUtil;

import java.util.ArrayList;

import org.apache.http.Header;

/**
 * handles the refund reason list response
 */
class RefundReasonsResponseHandler extends AsyncHttpResponseHandler {

	final RefundActivity activity;

	RefundReasonsResponseHandler(RefundActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		activity.hideProgress();
		String response = new String(responseBody);
		ArrayList<Reason> reasons = ResponseParser.parseReasons(response);
		if (reasons != null) {
			// addAll appends to the existing list instead of replacing it. The dialog receives the
			// activity's list, not the parsed one.
			activity.reasons.addAll(reasons);
			activity.reasonDialog = new RefundReasonDialog(activity, activity.reasons, activity);
			activity.reasonDialog.show();
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		activity.hideProgress();
		ToastUtil.showToast(activity, activity.getString(R.string.get_data_err));
	}
}
