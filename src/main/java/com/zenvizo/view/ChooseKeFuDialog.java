/*
 * Same setup as the head-portrait chooser with another layout: full width, bottom gravity and
 * first result 1, so the third id reports 3.
 */
package com.zenvizo.view;

import app.callback.ResultCallback;

import android.content.Context;
import android.view.Gravity;

import com.zenvizo.R;

/**
 * 选择客服方式：回调 1 在线客服，2 WhatsApp，3 取消；由调用者关闭对话框
 */
public class ChooseKeFuDialog extends ChoiceDialog {

	public ChooseKeFuDialog(Context context, ResultCallback callback) {
		super(context, R.style.mystyle, R.layout.dialog_choose_kefu, 1.0, Gravity.BOTTOM, callback, 1,
				R.id.btn_online_kefu, R.id.btn_whatsapp_kefu, R.id.button_choose_cancel);
	}

}
