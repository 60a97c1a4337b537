package com.zenvizo.activity;

import app.callback.ResultCallback;

/**
 * Records the area chosen in a picker. The Integer result becomes selectedArea, and the matching
 * areaCodes entry is shown in areaCodeView; RegisterEmailExistHandler later reads the same index.
 */
class RegisterSelectListener implements ResultCallback {

	final RegisterActivity activity;
	
	RegisterSelectListener(RegisterActivity act) {
		this.activity = act;
	}
	
	@Override
	public void onResult(Object result) {
		activity.selectedArea = (Integer) result;
		activity.areaCodeView.setText(activity.areaCodes[activity.selectedArea]);
	}

}
