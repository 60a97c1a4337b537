package com.umeng.message;

import android.content.Context;

/**
 * Stand-in for Umeng push (com.umeng.message.PushAgent): receives no messages.
 */
public class PushAgent {

	private static final PushAgent instance = new PushAgent();

	public static PushAgent getInstance(Context context) {
		return instance;
	}

	public void enable() {
	}

	public void disable() {
	}

	public void onAppStart() {
	}
}
