/*
 * A single-choice dialog that lists refund reasons. It is centred at 90% of the screen width with
 * a dimmed background. Tapping a reason marks only that entry as checked, passes its position to
 * the callback and closes the dialog. The cancel button closes it without a choice.
 */
package com.zenvizo.view;

import app.adapter.RefundReasonAdapter;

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
import android.widget.Button;
import android.widget.ListView;

import com.zenvizo.R;
import com.zenvizo.model.Reason;

import java.util.ArrayList;

public class RefundReasonDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener {

	private View mView;
	private Context context;
	private ListView listview;
	private Button cancelButton;

	private RefundReasonAdapter adapter;
	private ArrayList<Reason> reasonArray;
	private ResultCallback callback;

	public RefundReasonDialog(Context context, ArrayList<Reason> reasonArray, ResultCallback callback) {
		super(context, R.style.myDialogTheme);
		this.context = context;
		this.callback = callback;
		this.reasonArray = reasonArray;
		// The view is inflated in the constructor and attached in onCreate.
		mView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_refund_reason, null);
		adapter = new RefundReasonAdapter(context, reasonArray);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(mView);

		listview = (ListView) findViewById(R.id.listview_reason);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(this);

		cancelButton = (Button) findViewById(R.id.button_cancel);
		cancelButton.setOnClickListener(this);

		initDialogStyle();
	}

	private void initDialogStyle() {
		this.setCanceledOnTouchOutside(true);
		Window window = this.getWindow();

		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		WindowManager.LayoutParams lp = window.getAttributes();
		// The dialog is 90% of the screen width: 1080 pixels gives 972.
		lp.width = (int) (dm.widthPixels * 0.9);
		lp.dimAmount = (float) 0.8; // 设置背景透明度
		lp.gravity = (Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		window.setAttributes(lp);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Every reason is unchecked first, so at most one stays checked after the tap.
		for (int i = 0; i < reasonArray.size(); i++) {
			reasonArray.get(i).setChecked(false);
		}
		callback.onResult(position);
		reasonArray.get(position).setChecked(true);
		this.dismiss();
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.button_cancel:
				this.dismiss();
				break;

			default:
				break;
		}
	}

}
