/*
 * Handles the response to removing the shown goods from favorites. On a parsed result it updates
 * goodsDetail, the user held by the app, the stored "favorite" preference and the attention icon,
 * so memory, storage and UI agree. CollectHandler follows the same steps with the opposite flag
 * and icon.
 */
package com.zenvizo.activity;

import com.zenvizo.R;
import com.loopj.android.http.AsyncHttpResponseHandler;

import app.util.PreferenceUtils;
import app.util.ResponseParser;
import app.util.ToastUtil;

import org.apache.http.Header;

/**
 * 取消关注响应处理
 */
class CancelCollectHandler extends AsyncHttpResponseHandler {
	final GoodsDetailsActivity activity;
	
	CancelCollectHandler(GoodsDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		// A null result from parseFavorite counts as failure, and nothing is changed.
		String content = ResponseParser.parseFavorite(new String(responseBody));
		if (content != null) {
			// The response holds the user's favorite count; the item is no longer favorited.
			activity.goodsDetail.setFavorite(0);
			activity.user.setFavorite(content);
			activity.app.setUser(activity.user);
			PreferenceUtils.put(activity, "favorite", content);
			activity.attentionView.setImageResource(R.drawable.shou_3);
		}
		else {
			ToastUtil.showToast(activity, activity.getString(R.string.cancel_collection_failed));
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		// A transport failure changes no state, so the icon keeps whatever it showed before.
		ToastUtil.showToast(activity, activity.getString(R.string.get_data_err));
	}
}
