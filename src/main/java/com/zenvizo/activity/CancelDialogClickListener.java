/*
 * Click listener for a PhoneResetActivity dialog: a click on the bound view dismisses the dialog
 * given to the constructor and has no other effect.
 */
package com.zenvizo.activity;

import android.app.Dialog;
import android.view.View;

class CancelDialogClickListener implements View.OnClickListener {
	
	private final Dialog dialog;

	final PhoneResetActivity activity;
	
	CancelDialogClickListener(PhoneResetActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
