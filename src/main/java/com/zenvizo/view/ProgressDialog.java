/*
 * A borderless loading dialog with a fixed message text and a frame-by-frame spinner, shown and
 * dismissed by callers around network requests.
 */
package com.zenvizo.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvizo.R;

public class ProgressDialog extends Dialog {

	public ProgressDialog(Context context) {
		super(context, R.style.progress_dialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.progress);

		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		// 加载转动动画
		((TextView) findViewById(R.id.id_tv_loadingmsg)).setText(R.string.loading_string);
		ImageView imgview = (ImageView) findViewById(R.id.spinnerImageView);
		// The spinner view's background must be an AnimationDrawable, or this cast throws.
		AnimationDrawable spinner = (AnimationDrawable) imgview.getBackground();
		spinner.start();

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

	}

}
