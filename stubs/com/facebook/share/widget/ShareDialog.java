package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

/**
 * Stand-in for the Facebook SDK's com.facebook.share.widget.ShareDialog: can always show, shows
 * nothing and shares nothing; show() keeps the content in lastShown, so that it can be checked.
 */
public class ShareDialog {

	public static ShareLinkContent lastShown;

	public ShareDialog(Activity activity) {
	}

	public static boolean canShow(Class<?> contentType) {
		return true;
	}

	/**
	 * Ignored; the real dialog answers this callback.
	 */
	public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
	}

	public void show(ShareLinkContent content) {
		lastShown = content;
	}
}
