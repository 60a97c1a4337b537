package com.zenvizo.activity;

import com.zenvizo.model.Reason;

import app.callback.ResultCallback;

class ReasonSelectListener implements ResultCallback {

	final AfterSaleReasonHandler picker;
	
	ReasonSelectListener(AfterSaleReasonHandler picker) {
		this.picker = picker;
	}
	
	@Override
	public void onResult(Object result) {
		picker.activity.reasonIndex = (Integer) result;
		picker.activity.reasonText.setText(((Reason) picker.activity.reasons.get((Integer) result)).getReason());
	}

}
