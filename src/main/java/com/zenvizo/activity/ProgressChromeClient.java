/*
 * Mirrors the web view's load progress in GoodsDetailsActivity's progressBar, and shows the bar
 * again when a new load starts reporting progress.
 */
package com.zenvizo.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * WebView进度
 */
class ProgressChromeClient extends WebChromeClient {
	final GoodsDetailsActivity activity;
	
	ProgressChromeClient(GoodsDetailsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		// Hidden at 100.
		if(newProgress==100){
			activity.progressBar.setVisibility(View.INVISIBLE);
		
		}else{
			// Only INVISIBLE is checked, so a bar set to GONE elsewhere stays hidden.
			if(View.INVISIBLE==activity.progressBar.getVisibility()){
				activity.progressBar.setVisibility(View.VISIBLE);
			}
			 activity.progressBar.setProgress(newProgress);
		}
		super.onProgressChanged(view, newProgress);
	}
}
