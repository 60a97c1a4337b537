package com.facebook;

import android.content.Context;

/**
 * Stand-in for the Facebook SDK's com.facebook.FacebookSdk: nothing to set up.
 */
public class FacebookSdk {

	public static void sdkInitialize(Context context) {
	}
}
