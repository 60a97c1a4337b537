/*
 * Main-thread handler that writes CartFragment's computed total into its total text whenever any
 * message arrives, ignoring the message contents.
 */
package com.zenvizo.fragment;

import android.os.Handler;
import android.os.Message;

import app.util.CurrencyUtil;

class CartTotalHandler extends Handler {

	final CartFragment fragment;

	CartTotalHandler(CartFragment cartFragment) {
		this.fragment = cartFragment;
	}

	@Override
	public void handleMessage(Message msg) {
		fragment.totalText.setText(String.format(
				CurrencyUtil.getCurrencyFormat(), fragment.total + ""));
	}
}
