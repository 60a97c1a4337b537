/*
 * Closes the given dialog when its button is clicked; the click does nothing else to
 * RegisterActivity.
 */
package com.zenvizo.activity;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

class RegisterDismissClickListener implements OnClickListener {

	final RegisterActivity activity;
	private final Dialog dialog;
	
	RegisterDismissClickListener(RegisterActivity act, Dialog dialog) {
		this.activity = act;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
