/*
 * Click listener for a PersonalSettingActivity dialog that dismisses the dialog given to its
 * constructor on a click and does nothing else.
 */
package com.zenvizo.activity;

import android.app.Dialog;
import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
	
	private final Dialog dialog;
	final PersonalSettingActivity activity;
	
	DismissDialogClickListener(PersonalSettingActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
