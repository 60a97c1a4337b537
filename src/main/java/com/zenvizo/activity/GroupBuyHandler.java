package com.zenvizo.activity;

import com.zenvizo.R;
import com.zenvizo.model.GroupBuy;
import com.loopj.android.http.AsyncHttpResponseHandler;

import app.util.ResponseParser;
import app.util.ToastUtil;

import java.util.ArrayList;

import org.apache.http.Header;

/**
 * 团购响应处理
 */
class GroupBuyHandler extends AsyncHttpResponseHandler {
	final GroupBuyActivity activity;
	
	GroupBuyHandler(GroupBuyActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		String content = new String(responseBody);
		ArrayList<GroupBuy> groupBuysTemp = ResponseParser.parseGroupBuys(content);
		// The parser must not return null. A page of 9 or more items turns on pull and auto load;
		// a smaller page turns them off.
		activity.listView.setPullLoadEnable(groupBuysTemp.size() >= 9);
		activity.listView.setAutoLoadEnable(groupBuysTemp.size() >= 9);
		if (activity.refreshing && groupBuysTemp.size() == 0) {
			// an empty refresh empties the list
			activity.groupBuys.removeAll(activity.groupBuys);
			activity.updateAdapter();
		}
		if (groupBuysTemp.size() > 0) {
			// refreshing true means a refresh, which replaces the list; false means load more, which
			// appends. The runnables set this flag.
			if (activity.refreshing) {
			    // refresh
				activity.groupBuys.removeAll(activity.groupBuys);
				activity.groupBuys.addAll(groupBuysTemp);
			}
			else {
			    // load more
				activity.groupBuys.addAll(groupBuysTemp);
			}
			
			activity.showContent();
			activity.updateAdapter();
			activity.startBackgroundTask();
		}
		// The empty view shows after both success and failure whenever no items are held at all.
		if (activity.groupBuys.size() <= 0) {
			activity.showNoNetwork();
		}
		activity.onLoadFinished();
		activity.hideProgress();
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		activity.hideProgress();
		// A failed next page is asked for again at the same offset by the next load more.
		if (activity.start > 0) {
			activity.start -= 10;
		}
		ToastUtil.showToast(activity,
											activity.getString(R.string.get_data_err));
		if (activity.groupBuys.size() <= 0) {
			activity.showNoNetwork();
		}
		activity.onLoadFinished();
	}
}
