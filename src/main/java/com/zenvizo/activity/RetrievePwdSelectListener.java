package com.zenvizo.activity;

import app.callback.ResultCallback;

/**
 * Records the area picked for password retrieval. The Integer result becomes areaIndex and its
 * areaCodes entry is shown; RetrievePwdMobileCheckHandler reads the same index later.
 */
class RetrievePwdSelectListener implements ResultCallback {

	final RetrievePwdActivity activity;
	
	RetrievePwdSelectListener(RetrievePwdActivity act) {
		this.activity = act;
	}
	
	@Override
	public void onResult(Object result) {
		activity.areaIndex = (Integer) result;
		activity.areaCodeText.setText(activity.areaCodes[activity.areaIndex]);
	}

}
