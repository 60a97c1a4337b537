package cn.sharesdk.framework;

import android.content.Context;

/**
 * Stand-in for ShareSDK (cn.sharesdk.framework.ShareSDK): nothing to set up, nothing is shared.
 */
public class ShareSDK {

	public static void initSDK(Context context) {
	}
}
