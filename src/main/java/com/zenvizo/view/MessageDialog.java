/*
 * Shows a title, a tip and two buttons in a centered window 80% of the screen wide. The views are
 * looked up in the constructor, so resetTips and both listener setters work before the dialog is
 * first shown. onCreate only attaches the view and styles the window.
 */
package com.zenvizo.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.zenvizo.R;

/**
 * 确认/取消对话框：两个按钮的点击交给调用者的监听（R.id.button_cancel / R.id.button_confirm）
 */
public class MessageDialog extends Dialog {

	private View mView;
	private Context context;
	private TextView titleText;
	private TextView tipsText;
	private Button cancelButton;
	private Button confirmButton;

	public MessageDialog(Context context, String title, String tips) {
		super(context, R.style.myDialogTheme);
		this.context = context;
		mView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_confirm_cancel, null);
		titleText = (TextView) mView.findViewById(R.id.textview_title);
		tipsText = (TextView) mView.findViewById(R.id.textview_tips);
		cancelButton = (Button) mView.findViewById(R.id.button_cancel);
		confirmButton = (Button) mView.findViewById(R.id.button_confirm);
		// The initial text is set here; later calls to resetTips overwrite it on the same
		// TextViews.
		resetTips(title, tips);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(mView);
		initDialogStyle();
	}

	private void initDialogStyle() {
		this.setCanceledOnTouchOutside(true);
		Window window = this.getWindow();

		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		WindowManager.LayoutParams lp = window.getAttributes();
		// E.g. 1080 pixels wide gives 864.
		lp.width = (int) (dm.widthPixels * 0.8);
		lp.dimAmount = (float) 0.6; // 设置背景透明度
		lp.gravity = (Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		window.setAttributes(lp);
	}

	/**
	 * The dialog adds no click handling of its own, so the listener must call dismiss itself if
	 * the dialog should close.
	 */
	public void setOnNegativeListener(View.OnClickListener listener) {
		cancelButton.setOnClickListener(listener);
	}

	/**
	 * Replaces any earlier listener on the confirm button; only the last one set is kept.
	 */
	public void setOnPositiveListener(View.OnClickListener listener) {
		confirmButton.setOnClickListener(listener);
	}

	/**
	 * 重新设置标题和提示文字（如切换语言后）
	 */
	public void resetTips(String title, String tips) {
		titleText.setText(title);
		tipsText.setText(tips);
	}

}
