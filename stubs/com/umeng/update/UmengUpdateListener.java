package com.umeng.update;

/**
 * Stand-in for Umeng update's com.umeng.update.UmengUpdateListener (answer of an update check).
 */
public interface UmengUpdateListener {

	void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
