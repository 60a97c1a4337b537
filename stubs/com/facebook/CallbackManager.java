package com.facebook;

import android.content.Intent;

/**
 * Stand-in for the Facebook SDK's com.facebook.CallbackManager: no Facebook screen is ever opened,
 * so no result is its own.
 */
public class CallbackManager {

	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public static class Factory {

		public static CallbackManager create() {
			return new CallbackManager();
		}
	}
}
