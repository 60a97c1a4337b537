/*
 * Base screen for activities that share a title bar, a content container, a no-network panel with
 * a reload button, and a progress dialog. onCreate inflates the shared frame and looks up these
 * views, so subclasses call super.onCreate before setContentLayout, setTitleText or the progress
 * helpers. The reload button reaches this class's onClick, which forwards it to the registered
 * OnReloadListener. A subclass that overrides onClick must call super.onClick for reload to keep
 * working.
 */
package com.zenvizo.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvizo.R;
import com.zenvizo.view.ProgressDialog;
import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends FragmentActivity implements
		View.OnClickListener {

	private LinearLayout contentContainer;
	private LinearLayout noNetworkLayout;
	private View contentView;
	private TextView titleView;
	private Button reloadButton;
	private OnReloadListener reloadListener;
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_base_layout);
		reloadButton = (Button) findViewById(R.id.button_reload);
		contentContainer = (LinearLayout) findViewById(R.id.linearlayout_base_container);
		noNetworkLayout = (LinearLayout) findViewById(R.id.linearlayout_no_network);
		titleView = (TextView) findViewById(R.id.textview_title);

		reloadButton.setOnClickListener(this);

		progressDialog = new ProgressDialog(this);
	}

	/**
	 * Appends the inflated layout to the container, so a second call stacks a second view below
	 * the first.
	 */
	public void setContentLayout(int layoutResID) {
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with a null parent drops the layout's root params, so full-size MATCH_PARENT
		// params are set by hand.
		contentView = inflater.inflate(layoutResID, null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		contentView.setLayoutParams(params);
		if (contentContainer != null) {
			contentContainer.addView(contentView);
		}
	}

	public void setTitleText(String text) {
		titleView.setText(text);
	}

	public void back(View v) {
		finish();
	}

	/**
	 * showNoNetwork and showContent swap which of the two panels is visible. They are the only
	 * switch between them.
	 */
	public void showNoNetwork() {
		contentContainer.setVisibility(View.GONE);
		noNetworkLayout.setVisibility(View.VISIBLE);
	}

	public void showContent() {
		contentContainer.setVisibility(View.VISIBLE);
		noNetworkLayout.setVisibility(View.GONE);
	}

	public void setReloadListener(OnReloadListener listener) {
		this.reloadListener = listener;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_reload:
			if (reloadListener != null) {
				reloadListener.onReload();
			}
			break;
		}
	}

	public void showProgress() {
		progressDialog.show();
	}

	/**
	 * Guarded so a call while the dialog is hidden does nothing. onDestroy relies on this to close
	 * the dialog before the window goes.
	 */
	public void hideProgress() {
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		hideProgress();
	}

	/**
	 * Called when the reload button is tapped and a listener has been set.
	 */
	interface OnReloadListener {
		public void onReload();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
