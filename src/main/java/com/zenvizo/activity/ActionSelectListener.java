/*
 * Routes the integer chosen in kefuDialog to GoodsDetailsActivity: 1 calls openKefu and 2 calls
 * startKefuChat, each followed by closing the dialog, and 3 only closes it; any other value leaves
 * the dialog open.
 */
package com.zenvizo.activity;

import app.callback.ResultCallback;

/**
 * 处理客服咨询返回结果
 */
class ActionSelectListener implements ResultCallback {
	final GoodsDetailsActivity activity;
	
	ActionSelectListener(GoodsDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(Object data) {
		if (((Integer)data) == 1)
		{
			activity.openKefu();
			activity.kefuDialog.dismiss();
		}
		else if (((Integer)data) == 2)
		{
			activity.startKefuChat();
			activity.kefuDialog.dismiss();
		}
		else if (((Integer)data) == 3)
		{
			activity.kefuDialog.dismiss();
		}
	}
}
