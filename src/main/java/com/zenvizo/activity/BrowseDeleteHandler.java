/*
 * Handles the reply to deleting the selected browse-history records. On status one it removes them
 * from the screen and lowers the user's browse count by the number of selected ids. It then stores
 * the new count on the user info, the app and the "browse" preference. When the count reads "0",
 * the empty view replaces the list and edit mode is toggled. Other replies or failures only toast,
 * and the dialog is always dismissed.
 */
package com.zenvizo.activity;

import android.view.View;

import app.util.PreferenceUtils;
import app.util.ResponseParser;
import app.util.ToastUtil;

import com.zenvizo.R;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class BrowseDeleteHandler extends AsyncHttpResponseHandler {

    final BrowseListActivity activity;


    BrowseDeleteHandler(BrowseListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(int i, Header[] headers, byte[] bytes) {
        String response = new String(bytes);
        if (ResponseParser.isStatusOne(response)) {
            activity.removeSelectedRecords();
            // With a stored count of "7" and three selected ids, the new count is "4". A stored
            // value that is not a plain integer makes parseInt throw NumberFormatException.
            int viewCount = Integer.parseInt(activity.app.getUserInfo().getBrowse());
            viewCount -= activity.selectedIds.size();
            String browse = String.valueOf(viewCount);
            activity.app.getUserInfo().setBrowse(browse);
            activity.app.setUser(activity.user);
            PreferenceUtils.put(activity, "browse", browse);

            // The comparison is on text, so only an exact "0" switches to the empty view.
            if (activity.app.getUserInfo().getBrowse().equals("0")) {
                activity.listView.setVisibility(View.GONE);
                activity.emptyView.setVisibility(View.VISIBLE);
                activity.editButton.setVisibility(View.GONE);
                activity.toggleEditMode();
            }
        } else {
            ToastUtil.showToast(activity, activity.getString(R.string.delete_failed_stirng));
        }
        activity.progressDialog.dismiss();
    }

    @Override
    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
        ToastUtil.showToast(activity, activity.getString(R.string.get_data_err));
        activity.progressDialog.dismiss();
    }
}
