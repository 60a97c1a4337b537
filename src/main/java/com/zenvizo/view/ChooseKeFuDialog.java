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
 * 选择客服方式：回调 1 在线客服，2 WhatsApp，3 取消；由调用者关闭对话框
 */
public class ChooseKeFuDialog extends Dialog implements View.OnClickListener {

	private Context context;
	private ResultCallback callback;

	public ChooseKeFuDialog(Context context, ResultCallback callback) {
		super(context, R.style.mystyle);
		this.context = context;
		this.callback = callback;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_choose_kefu);

		findViewById(R.id.btn_online_kefu).setOnClickListener(this);
		findViewById(R.id.btn_whatsapp_kefu).setOnClickListener(this);
		findViewById(R.id.button_choose_cancel).setOnClickListener(this);

		initDialogStyle();
	}

	private void initDialogStyle() {
		this.setCanceledOnTouchOutside(true);
		Window window = this.getWindow();

		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = dm.widthPixels;
		lp.dimAmount = (float) 0.6; // 设置背景透明度
		lp.gravity = Gravity.BOTTOM;
		window.setAttributes(lp);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_online_kefu:
				callback.onResult(1);
				break;
			case R.id.btn_whatsapp_kefu:
				callback.onResult(2);
				break;
			case R.id.button_choose_cancel:
				callback.onResult(3);
				break;

			default:
				break;
		}
	}

}
