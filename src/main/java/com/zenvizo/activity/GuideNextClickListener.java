/*
 * Click listener that makes GuideActivity open its language dialog when the bound view is clicked.
 */
package com.zenvizo.activity;

import android.view.View;

class GuideNextClickListener implements View.OnClickListener {
	
	final GuideActivity activity;
	
	GuideNextClickListener(GuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.showLanguageDialog();
	}
}
