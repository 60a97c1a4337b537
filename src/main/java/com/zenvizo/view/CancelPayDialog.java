/*
 * Shows a bottom sheet listing Reason entries through CancelReasonAdapter. Tapping a row closes
 * the dialog and reports the row position to the ResultCallback; the cancel button only closes it.
 * onCreate sets the content, wires both listeners and then styles the window.
 */
package com.zenvizo.view;

import app.adapter.CancelReasonAdapter;

import app.callback.ResultCallback;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zenvizo.R;
import com.zenvizo.model.Reason;

import java.util.ArrayList;

/**
 * 取消订单原因选择：选中后回调 "原因下标,cancel"
 */
public class CancelPayDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener {

	private Context context;
	private ListView listview;

	private CancelReasonAdapter adapter;
	private ResultCallback callback;

	public CancelPayDialog(Context context, int themeResId, ResultCallback callback, ArrayList<Reason> reasons) {
		super(context, themeResId);
		this.context = context;
		this.callback = callback;
		// The adapter is built from the caller's list before onCreate, so it is ready when the
		// ListView is attached.
		adapter = new CancelReasonAdapter(context, reasons);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_cancel_pay);

		listview = (ListView) findViewById(R.id.listview_reason);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(this);

		findViewById(R.id.button_cancel).setOnClickListener(this);

		initDialogStyle();
	}

	private void initDialogStyle() {
		this.setCanceledOnTouchOutside(true);
		Window window = this.getWindow();

		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		WindowManager.LayoutParams lp = window.getAttributes();
		// Full screen width (e.g. 1080 pixels on a 1080-wide display), aligned to the bottom by
		// the gravity below.
		lp.width = dm.widthPixels;
		lp.dimAmount = (float) 0.6; // 设置背景透明度
		lp.gravity = Gravity.BOTTOM;
		window.setAttributes(lp);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The dialog is dismissed before the callback runs; position 2 is reported as the string
		// "2,cancel".
		this.dismiss();
		callback.onResult(position + ",cancel");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.button_cancel:
				// Closes without calling the callback, so the caller hears nothing on this path.
				this.dismiss();
				break;

			default:
				break;
		}
	}

}
