package com.zenvizo.view;

import android.view.View;
import android.widget.TextView;

import com.zenvizo.R;

/**
 * The load-more footer (layout vw_footer) shared by XListView and XScrollView. Its footer_layout shows
 * only while loading more is enabled; the owner listens to its clicks.
 */
final class LoadFooter {

	final View layout;
	private final View progressBar;
	private final TextView hintText;
	boolean enabled;
	boolean autoLoad;
	private boolean loading;

	/**
	 * root must contain footer_layout, footer_progressbar and footer_hint_text. Clicks go to
	 * owner, which decides whether a load starts.
	 */
	LoadFooter(View root, View.OnClickListener owner) {
		layout = root.findViewById(R.id.footer_layout);
		progressBar = root.findViewById(R.id.footer_progressbar);
		hintText = (TextView) root.findViewById(R.id.footer_hint_text);
		layout.setOnClickListener(owner);
	}

	void setEnabled(boolean enabled) {
		this.enabled = enabled;
		// Switching on or off also ends a running load, so a later start() is not refused.
		stop();
		layout.setVisibility(enabled ? View.VISIBLE : View.GONE);
	}

	/** Returns true when a load starts now: loading is enabled and none is running. */
	boolean start() {
		// This keeps onLoadMore from running twice while a load is running; only stop() lets the
		// next one through.
		if (!enabled || loading) {
			return false;
		}
		loading = true;
		progressBar.setVisibility(View.VISIBLE);
		hintText.setText(R.string.xlistview_footer_hint_loading);
		return true;
	}

	void stop() {
		loading = false;
		progressBar.setVisibility(View.GONE);
		hintText.setText(R.string.xlistview_footer_hint_normal);
	}
}
