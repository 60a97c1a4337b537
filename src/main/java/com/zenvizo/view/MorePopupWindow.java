/*
 * Builds a wrap-content popup with four menu rows, each routed to onClick. The popup is focusable
 * and closes on outside touches. showPopupWindow anchors it below a view, and a row tap dismisses
 * it before passing a string code to the callback.
 */
package com.zenvizo.view;

import app.callback.ResultCallback;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.zenvizo.R;

/**
 * 商品详情右上角“更多”菜单：回调 "0" 分享，"1" 搜索，"2" 首页，"3" 购物车
 */
public class MorePopupWindow extends PopupWindow implements View.OnClickListener {

	private ResultCallback callback;

	public MorePopupWindow(Activity context, ResultCallback callback) {
		super(context);
		this.callback = callback;
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_popuwinow, null);
		view.findViewById(R.id.item_share_layout).setOnClickListener(this);
		view.findViewById(R.id.item_search_layout).setOnClickListener(this);
		view.findViewById(R.id.item_home_layout).setOnClickListener(this);
		view.findViewById(R.id.item_cart_layout).setOnClickListener(this);

		setContentView(view);
		setWidth(LayoutParams.WRAP_CONTENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); // 点击外部可关闭
	}

	/**
	 * 在anchor下方显示
	 */
	public void showPopupWindow(View anchor) {
		// Uses showAsDropDown with no offset, so the popup's top-left corner meets the anchor's
		// bottom-left corner when there is room.
		showAsDropDown(anchor);
	}

	@Override
	public void onClick(View v) {
		// Dismissed before the switch, so any tap on a listened view closes the popup, even one
		// not matched below.
		dismiss();
		switch (v.getId()) {
			case R.id.item_share_layout:
				callback.onResult("0");
				break;
			case R.id.item_search_layout:
				callback.onResult("1");
				break;
			case R.id.item_home_layout:
				callback.onResult("2");
				break;
			case R.id.item_cart_layout:
				callback.onResult("3");
				break;

			default:
				break;
		}
	}

}
