/*
 * Cancel action for a password-retrieval dialog. It only dismisses the dialog, so no code is
 * requested and the activity's countdown fields are left untouched.
 */
package com.zenvizo.activity;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

class RetrievePwdCancelClickListener implements OnClickListener {
	
	final RetrievePwdActivity activity;
	private final Dialog dialog;
	
	RetrievePwdCancelClickListener(RetrievePwdActivity act, Dialog dialog) {
		this.activity = act;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
