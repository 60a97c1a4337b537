/*
 * Receives the outcome of a Facebook link share started from GoodsDetailsActivity. Success and
 * cancel are ignored. An error is logged and then shown in an alert dialog whose OK button only
 * closes it.
 */
package com.zenvizo.activity;

import android.app.AlertDialog;
import android.util.Log;

import com.zenvizo.R;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;

/**
 * Facebook分享返回结果
 */
class FacebookShareCallback implements FacebookCallback<Sharer.Result> {
	final GoodsDetailsActivity activity;
	
	FacebookShareCallback(GoodsDetailsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(Sharer.Result result) {
	}

	@Override
	public void onCancel() {
		
	}

	@Override
	public void onError(FacebookException error) {
	    Log.d("HelloFacebook", String.format("Error: %s", error.toString()));
	    showAlert("err", error.getMessage());
	}
	
	/**
	 * Built on the activity rather than an application context, because a dialog needs an activity
	 * window.
	 */
	private void showAlert(String title, String message) {
	    new AlertDialog.Builder(activity)
	            .setTitle(title)
	            .setMessage(message)
	            .setPositiveButton(R.string.ok, null)
	            .show();
	}
}
