/*
 * Subclasses pass a layout, a theme, a width share, a gravity, a first result and the button ids.
 * onCreate inflates the layout, hooks every listed button to onClick, and sizes and dims the
 * window. A click is matched to its index in the ids array to form the result.
 */
package com.zenvizo.view;

import app.callback.ResultCallback;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 选择对话框（ChooseHeadPortraitDialog、ChooseKeFuDialog、ChooseLanguageDialog 共用）：点击第 i 个按钮回调
 * firstResult + i；宽度为屏幕宽度的 widthShare，位置 gravity，背景变暗；由调用者关闭对话框
 */
abstract class ChoiceDialog extends Dialog implements View.OnClickListener {

	private final int layout;
	private final double widthShare;
	private final int gravity;
	private final ResultCallback callback;
	private final int firstResult;
	private final int[] buttons;

	ChoiceDialog(Context context, int theme, int layout, double widthShare, int gravity, ResultCallback callback,
			int firstResult, int... buttons) {
		super(context, theme);
		this.layout = layout;
		this.widthShare = widthShare;
		this.gravity = gravity;
		this.callback = callback;
		this.firstResult = firstResult;
		this.buttons = buttons;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layout);
		for (int id : buttons) {
			// Each id must exist in the layout; otherwise findViewById returns null and this call
			// throws.
			findViewById(id).setOnClickListener(this);
		}

		this.setCanceledOnTouchOutside(true);
		Window window = this.getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		WindowManager.LayoutParams lp = window.getAttributes();
		// Truncated to int, e.g. 1080 pixels times 0.8 gives 864.
		lp.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * widthShare);
		lp.dimAmount = (float) 0.6; // 设置背景透明度
		lp.gravity = gravity;
		window.setAttributes(lp);
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < buttons.length; i++) {
			// No break: an id listed twice would fire the callback twice.
			if (buttons[i] == v.getId()) {
				callback.onResult(firstResult + i);
			}
		}
	}

}
