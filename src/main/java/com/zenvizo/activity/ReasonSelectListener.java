package com.zenvizo.activity;

import app.callback.ResultCallback;

/**
 * Applies a reason picked in a dialog. The result is an Integer index into the activity's reasons
 * list: it is stored as reasonIndex, and that reason's text is shown. The index must lie within
 * the list.
 */
class ReasonSelectListener implements ResultCallback {

	final AfterSaleReasonHandler picker;
	
	ReasonSelectListener(AfterSaleReasonHandler picker) {
		this.picker = picker;
	}
	
	@Override
	public void onResult(Object result) {
		picker.activity.reasonIndex = (Integer) result;
		picker.activity.reasonText.setText(picker.activity.reasons.get((Integer) result).getReason());
	}

}
