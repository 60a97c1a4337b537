package cn.sharesdk.onekeyshare;

import java.util.HashMap;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import cn.sharesdk.framework.PlatformActionListener;

/**
 * Stand-in for ShareSDK's share panel (cn.sharesdk.onekeyshare.OnekeyShare): keeps what is set and
 * shows nothing; show() keeps the instance in lastShown, so that what would be shared can be checked.
 * get(name) answers a value by the name it is kept under ("title", "text", "imageUrl",
 * "customerLogoListener", ...).
 */
public class OnekeyShare {

	public static OnekeyShare lastShown;

	private final HashMap<String, Object> params = new HashMap<String, Object>();

	public Object get(String name) {
		return params.get(name);
	}

	public void disableSSOWhenAuthorize() {
		params.put("disableSSOWhenAuthorize", true);
	}

	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
		params.put("shareContentCustomizeCallback", callback);
	}

	/**
	 * Both logo bitmaps are ignored here. The real panel shows them as the custom button's icons.
	 */
	public void setCustomerLogo(Bitmap enableLogo, Bitmap disableLogo, String label, View.OnClickListener listener) {
		params.put("customerLogoLabel", label);
		params.put("customerLogoListener", listener);
	}

	public void setTitle(String title) {
		params.put("title", title);
	}

	public void setTitleUrl(String titleUrl) {
		params.put("titleUrl", titleUrl);
	}

	public void setText(String text) {
		params.put("text", text);
	}

	public void setUrl(String url) {
		params.put("url", url);
	}

	public void setImageUrl(String imageUrl) {
		params.put("imageUrl", imageUrl);
	}

	public void setComment(String comment) {
		params.put("comment", comment);
	}

	public void setSite(String site) {
		params.put("site", site);
	}

	public void setCallback(PlatformActionListener callback) {
		params.put("callback", callback);
	}

	public void setDialogMode() {
		params.put("dialogMode", true);
	}

	public void show(Context context) {
		lastShown = this;
	}
}
