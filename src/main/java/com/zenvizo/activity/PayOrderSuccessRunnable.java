/*
 * Runnable that completes a successful payment in PayOrderActivity: it hides the progress, shows a
 * long success toast, returns RESULT_OK to the caller and closes the screen.
 */
package com.zenvizo.activity;

import android.app.Activity;
import android.widget.Toast;

import com.zenvizo.R;

class PayOrderSuccessRunnable implements Runnable {
	
	final PayOrderActivity activity;

	PayOrderSuccessRunnable(PayOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.hideProgress();
		Toast.makeText(activity.getApplicationContext(), R.string.pay_success_string, Toast.LENGTH_LONG).show();
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}
}
