/*
 * Configures ChoiceDialog as a full-width, bottom-anchored dialog with three buttons; reordering
 * the ids below changes which number each button reports.
 */
package com.zenvizo.view;

import app.callback.ResultCallback;

import android.content.Context;
import android.view.Gravity;

import com.zenvizo.R;

/**
 * 选择图片来源：回调 1 拍照，2 从相册选择，3 取消；由调用者关闭对话框
 */
public class ChooseHeadPortraitDialog extends ChoiceDialog {

	public ChooseHeadPortraitDialog(Context context, ResultCallback callback) {
		super(context, R.style.mystyle, R.layout.dialog_choose_head_portrait, 1.0, Gravity.BOTTOM, callback, 1,
				R.id.btn_take_photo, R.id.btn_pick_photo, R.id.button_choose_cancel);
	}

}
