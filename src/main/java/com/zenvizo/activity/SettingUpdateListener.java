/*
 * Reacts to the result of an update check for SettingActivity. The No, NoneWifi and Timeout
 * statuses each show a short toast. Yes and any other status show nothing from this listener, and
 * updateInfo is never read.
 */
package com.zenvizo.activity;

import android.widget.Toast;

import com.zenvizo.R;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.umeng.update.UpdateStatus;

class SettingUpdateListener implements UmengUpdateListener {

	final SettingActivity activity;
	
	SettingUpdateListener(SettingActivity act) {
		this.activity = act;
	}
	
	@Override
	public void onUpdateReturned(int updateStatus,	UpdateResponse updateInfo) {
		switch (updateStatus) {
		case UpdateStatus.Yes:
			break;// update available
		case UpdateStatus.No:
			Toast.makeText(activity, R.string.no_update_string, Toast.LENGTH_SHORT).show();
			break;// no update
		case UpdateStatus.NoneWifi:
			Toast.makeText(activity, R.string.no_wifi_string, Toast.LENGTH_SHORT).show();
			break;// no wifi
		case UpdateStatus.Timeout:
			Toast.makeText(activity, R.string.time_out_string, Toast.LENGTH_SHORT).show();
			break;// time out
		}	
	}

}
