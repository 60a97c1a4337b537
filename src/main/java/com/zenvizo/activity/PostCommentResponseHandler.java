/*
 * Reports the result of posting a comment for PostCommentActivity. The progress dialog closes on
 * success and on failure. A parsed status of 1 shows a success toast, returns RESULT_OK to the
 * caller and finishes the activity. Any other status, or a network failure, shows an error toast
 * and leaves the activity open.
 */
package com.zenvizo.activity;

import android.app.Activity;

import com.zenvizo.R;
import com.loopj.android.http.AsyncHttpResponseHandler;

import app.util.ResponseParser;
import app.util.ToastUtil;

import org.apache.http.Header;

class PostCommentResponseHandler extends AsyncHttpResponseHandler {

	final PostCommentActivity activity;

	PostCommentResponseHandler(PostCommentActivity act) {
		this.activity = act;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		activity.progressDialog.dismiss();
		String response = new String(responseBody);
		
		if (ResponseParser.getStatus(response) == 1) {
			ToastUtil.showToast(activity, activity.getString(R.string.post_comment_success));
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		} else {
			ToastUtil.showToast(activity, activity.getString(R.string.post_comment_failed));
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,	byte[] responseBody, Throwable error) {
		activity.progressDialog.dismiss();
		ToastUtil.showToast(activity, activity.getString(R.string.get_data_err));
	}
}
