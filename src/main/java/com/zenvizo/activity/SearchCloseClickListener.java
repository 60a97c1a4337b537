/*
 * Close button for the search screen: a click finishes SearchActivity.
 */
package com.zenvizo.activity;

import android.view.View;
import android.view.View.OnClickListener;

class SearchCloseClickListener implements OnClickListener {

	final SearchActivity activity;
	
	SearchCloseClickListener(SearchActivity act) {
		this.activity = act;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
