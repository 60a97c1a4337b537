/*
 * Handles the response to adding the shown goods to favorites, in the same way as
 * CancelCollectHandler. A non-null parseFavorite result sets the favorite flag to 1, saves the
 * returned value on the user, the app and the "favorite" preference, and switches the attention
 * icon to its selected image.
 */
package com.zenvizo.activity;

import com.zenvizo.R;
import com.loopj.android.http.AsyncHttpResponseHandler;

import app.util.PreferenceUtils;
import app.util.ResponseParser;
import app.util.ToastUtil;

import org.apache.http.Header;

class CollectHandler extends AsyncHttpResponseHandler {
	final GoodsDetailsActivity activity;
	CollectHandler(GoodsDetailsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		// On a null result only the failure toast is shown, and no state is updated.
		String content = ResponseParser.parseFavorite(new String(responseBody));
		if (content != null) {
			activity.goodsDetail.setFavorite(1);
			activity.user.setFavorite(content);
			activity.app.setUser(activity.user);
			PreferenceUtils.put(activity, "favorite", content);
			
			activity.attentionView.setImageResource(R.drawable.favorite_seleted_btn);
		}
		else {
			ToastUtil.showToast(activity, activity.getString(R.string.collect_failed_string));
		}
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		ToastUtil.showToast(activity, activity.getString(R.string.get_data_err));
	}
}
