package com.zenvizo.view;

import app.callback.ResultCallback;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.zenvizo.R;

/**
 * 选择语言：回调 0 简体中文，1 繁體中文，2 English，3 取消；由调用者关闭对话框
 */
public class ChooseLanguageDialog extends Dialog implements View.OnClickListener {

	private Context context;
	private ResultCallback callback;

	public ChooseLanguageDialog(Context context, ResultCallback callback) {
		super(context, R.style.myDialogTheme);
		this.context = context;
		this.callback = callback;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_choose_language);

		findViewById(R.id.btn_sim_language).setOnClickListener(this);
		findViewById(R.id.btn_tr_language).setOnClickListener(this);
		findViewById(R.id.btn_english_language).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);

		initDialogStyle();
	}

	private void initDialogStyle() {
		this.setCanceledOnTouchOutside(true);
		Window window = this.getWindow();

		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = (int) (dm.widthPixels * 0.8);
		lp.dimAmount = (float) 0.6; // 设置背景透明度
		lp.gravity = (Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		window.setAttributes(lp);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_sim_language:
				callback.onResult(0);
				break;
			case R.id.btn_tr_language:
				callback.onResult(1);
				break;
			case R.id.btn_english_language:
				callback.onResult(2);
				break;
			default:
				callback.onResult(3);
				break;
		}
	}

}
