/*
 * Lists area names and codes through AreaCodeAdapter in a centered window sized to 90% by 70% of
 * the screen. The view and adapter are built in the constructor and attached in onCreate. A row
 * tap reports its position to the callback and then dismisses the dialog.
 */
package com.zenvizo.view;

import app.adapter.AreaCodeAdapter;

import app.callback.ResultCallback;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zenvizo.R;

/**
 * 国家/地区区号选择对话框，选中后把下标（Integer）交给回调
 */
public class CountryAreaDialog extends Dialog implements AdapterView.OnItemClickListener {

	private View mView;
	private Context context;
	private ListView listview;

	private AreaCodeAdapter adapter;
	private ResultCallback callback;

	public CountryAreaDialog(Context context, String[] names, String[] codes, ResultCallback callback) {
		super(context, R.style.myDialogTheme);
		this.context = context;
		this.callback = callback;
		// Inflated with no parent, so the size comes from the window attributes set in
		// initDialogStyle rather than from the layout root.
		mView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_country_area, null);
		adapter = new AreaCodeAdapter(context, names, codes);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(mView);

		listview = (ListView) findViewById(R.id.listview_area);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(this);

		initDialogStyle();
	}

	private void initDialogStyle() {
		this.setCanceledOnTouchOutside(true);
		Window window = this.getWindow();

		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = (int) (dm.widthPixels * 0.9);
		// E.g. a 1080 by 1920 display gives a 972 by 1344 window.
		lp.height = (int) (dm.heightPixels * 0.7);
		lp.dimAmount = (float) 0.8; // 设置背景透明度
		lp.gravity = (Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		window.setAttributes(lp);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The callback runs first and dismiss follows, so the dialog is still showing while the
		// callback works.
		callback.onResult(position);
		this.dismiss();
	}

}
