/*
 * Handles the reply to deleting checked favorites. On status one it removes them from the list and
 * lowers the user's favorite count by the number of collIds. It then stores the new count on the
 * user info, the app and the "favorite" preference. A count reading exactly "0" hides the list and
 * edit button, shows the empty layout and toggles edit mode. Other replies or failures toast, and
 * the dialog is always dismissed.
 */
package com.zenvizo.activity;

import android.view.View;

import app.util.PreferenceUtils;
import app.util.ResponseParser;
import app.util.ToastUtil;

import com.zenvizo.R;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class FavoriteDeleteHandler extends AsyncHttpResponseHandler {

    final FavoriteListActivity activity;

    FavoriteDeleteHandler(FavoriteListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(int i, Header[] headers, byte[] bytes) {
        String response = new String(bytes);
        if (ResponseParser.isStatusOne(response)) {
            activity.removeCheckedItems();
            // With a stored count of "5" and two ids in collIds, the new count is "3". A
            // non-numeric stored value makes parseInt throw NumberFormatException.
            int favoriteCount = Integer.parseInt(activity.app.getUserInfo()
                    .getFavorite());
            favoriteCount -= activity.collIds.size();
            String favorite = String.valueOf(favoriteCount);
            activity.app.getUserInfo().setFavorite(favorite);
            activity.app.setUser(activity.user);
            PreferenceUtils.put(activity, "favorite", favorite);

            if (activity.app.getUserInfo().getFavorite().equals("0")) {
                activity.listView.setVisibility(View.GONE);
                activity.noFavoriteLayout.setVisibility(View.VISIBLE);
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
