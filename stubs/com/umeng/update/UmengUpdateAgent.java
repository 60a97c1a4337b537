package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Umeng update (com.umeng.update.UmengUpdateAgent): there is never an update; a check
 * answers the listener with UpdateStatus.No on the main thread.
 */
public class UmengUpdateAgent {

	private static UmengUpdateListener listener;

	public static void setUpdateListener(UmengUpdateListener updateListener) {
		listener = updateListener;
	}

	public static void forceUpdate(Context context) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onUpdateReturned(UpdateStatus.No, null);
				}
			}
		});
	}
}
