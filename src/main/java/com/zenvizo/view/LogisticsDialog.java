/*
 * Lets the user pick one Logistics entry from a centered list 90% of the screen wide. The caller's
 * list goes both into this field and to LogisticsAdapter. A row tap clears every checked flag,
 * reports the position, checks that row, dismisses and refreshes the adapter. The cancel button
 * dismisses without reporting.
 */
package com.zenvizo.view;

import app.adapter.LogisticsAdapter;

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
import com.zenvizo.model.Logistics;

import java.util.ArrayList;

public class LogisticsDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener {

	private View mView;
	private Context context;
	private ListView listview;
	private Button cancelButton;

	private LogisticsAdapter adapter;
	private ArrayList<Logistics> logisticsArray;
	private ResultCallback callback;

	public LogisticsDialog(Context context, ArrayList<Logistics> logisticsArray, ResultCallback callback) {
		super(context, R.style.myDialogTheme);
		this.context = context;
		this.callback = callback;
		// This is the same list object the caller passed, not a copy, so checked flags set here
		// are visible to the caller.
		this.logisticsArray = logisticsArray;
		mView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_refund_reason_2, null);
		adapter = new LogisticsAdapter(context, logisticsArray);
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
		lp.width = (int) (dm.widthPixels * 0.9);
		lp.dimAmount = (float) 0.8; // 设置背景透明度
		lp.gravity = (Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		window.setAttributes(lp);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Clearing first keeps at most one entry checked: after picking row 1 and then row 3, only
		// row 3 stays checked.
		for (int i = 0; i < logisticsArray.size(); i++) {
			logisticsArray.get(i).setChecked(false);
		}
		// Runs before the chosen row is checked, so during the callback no entry in the list is
		// checked yet.
		callback.onResult(position);
		logisticsArray.get(position).setChecked(true);
		this.dismiss();
		// Refreshes the rows so the next showing of this dialog renders the new check state.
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
