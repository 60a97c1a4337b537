/*
 * Callback for the area picker in PhoneResetActivity: it stores the chosen index and shows the
 * matching entry of areaCodes.
 */
package com.zenvizo.activity;

import app.callback.ResultCallback;

class RegionSelectCallback implements ResultCallback {

    final PhoneResetActivity activity;

    RegionSelectCallback(PhoneResetActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onResult(Object value) {
	// value must be an Integer within the bounds of areaCodes.
	activity.selectedAreaIndex = (Integer) value;
	activity.areaCodeText
		.setText(activity.areaCodes[activity.selectedAreaIndex]);

    }
}
