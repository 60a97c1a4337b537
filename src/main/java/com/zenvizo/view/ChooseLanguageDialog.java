/*
 * Configures ChoiceDialog as a centered dialog 80% of the screen wide, with four buttons counted
 * from 0; a 1080-pixel screen gives 864 pixels.
 */
package com.zenvizo.view;

import app.callback.ResultCallback;

import android.content.Context;
import android.view.Gravity;

import com.zenvizo.R;

/**
 * 选择语言：回调 0 简体中文，1 繁體中文，2 English，3 取消；由调用者关闭对话框
 */
public class ChooseLanguageDialog extends ChoiceDialog {

	public ChooseLanguageDialog(Context context, ResultCallback callback) {
		super(context, R.style.myDialogTheme, R.layout.dialog_choose_language, 0.8, Gravity.CENTER, callback, 0,
				R.id.btn_sim_language, R.id.btn_tr_language, R.id.btn_english_language, R.id.btn_cancel);
	}

}
