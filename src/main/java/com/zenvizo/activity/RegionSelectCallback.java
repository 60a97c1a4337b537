package com.zenvizo.activity;

import listener.OnValueSelectedListener;

class RegionSelectCallback implements OnValueSelectedListener {

    final PhoneResetActivity activity;

    RegionSelectCallback(PhoneResetActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSelected(Object value) {
	activity.selectedAreaIndex = (Integer) value;
	activity.areaCodeText
		.setText(activity.areaCodes[activity.selectedAreaIndex]);

    }
}
