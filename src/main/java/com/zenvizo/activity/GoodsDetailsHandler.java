/*
 * Handles the goods detail response for GoodsDetailsActivity. The same body is parsed twice, once
 * into goodsDetail and once into goodsComment. After that the detail is bound and both web views
 * load pages for the goods id. Both callbacks do nothing while the activity's guessList is null.
 */
package com.zenvizo.activity;

import android.widget.Toast;

import com.zenvizo.R;
import com.loopj.android.http.AsyncHttpResponseHandler;

import app.api.ApiUrls;
import app.util.ResponseParser;

import org.apache.http.Header;

class GoodsDetailsHandler extends AsyncHttpResponseHandler {
	final GoodsDetailsActivity activity;
	GoodsDetailsHandler(GoodsDetailsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers,
			byte[] responseBody) {
		// guessList acts as a gate: when it is null, none of this runs, and that includes
		// dismissing progressDialog.
		if(null!=activity.guessList){
			String content = new String(responseBody);
			activity.goodsDetail = ResponseParser.parseGoodsDetail(content);
			activity.goodsComment = ResponseParser.parseGoodsComment(content);
			// Bound, with the description and parameter pages (keyed by the goods id), only when a
			// detail exists.
			// bind desc and param
			if (activity.goodsDetail != null) {				
				activity.bindGoodsData();
				activity.descWebView.loadUrl(ApiUrls.GOODS_DESC_URL + "gid=" + activity.goodsDetail.getGinfo().getId());
				activity.paramsWebView.loadUrl(ApiUrls.GOODS_PARAM_URL + "gid=" + activity.goodsDetail.getGinfo().getId());
			}
			// The dialog is dismissed whether or not a detail was parsed, and a missing detail
			// shows no message.
			activity.progressDialog.dismiss();
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		if(null!=activity.guessList){
			Toast.makeText(activity, activity.getString(R.string.get_data_err),
					Toast.LENGTH_SHORT).show();
			activity.progressDialog.dismiss();
		}
	}
}
