/*
 * Shares a link to the app's detail page through Facebook's ShareDialog. The constructor registers
 * this object as the dialog's callback on the given CallbackManager, share() builds the link
 * content titled with the app name, and release() drops the dialog and the activity. Only an error
 * is acted on, by logging it.
 */
package util;

import android.app.Activity;
import android.net.Uri;
import android.util.Log;

import app.api.AppConstants;

import com.zenvizo.R;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

/**
 * 通过Facebook分享应用的下载页
 */
public class ShareHelper implements FacebookCallback<Sharer.Result> {
	private Activity activity;
	private ShareDialog shareDialog;

	public ShareHelper(Activity activity, CallbackManager callbackManager) {
		this.activity = activity;
		shareDialog = new ShareDialog(activity);
		// Results arrive through the CallbackManager, so the activity has to pass its activity
		// results to that same manager.
		shareDialog.registerCallback(callbackManager, this);
	}

	/**
	 * 对话框不能显示链接内容时不做任何事
	 */
	public void share() {
		if (ShareDialog.canShow(ShareLinkContent.class)) {
			ShareLinkContent content = new ShareLinkContent.Builder()
					.setContentTitle(activity.getString(R.string.app_name))
					.setContentDescription(AppConstants.SITE_URL)
					.setContentUrl(Uri.parse(AppConstants.APP_DETAIL_URL)).build();
			shareDialog.show(content);
		}
	}

	public void release() {
		shareDialog = null;
		activity = null;
	}

	@Override
	public void onSuccess(Sharer.Result result) {
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onError(FacebookException error) {
		Log.d("ShareHelper", String.format("Error: %s", error.toString()));
	}
}
