package com.zenvizo.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 引导页切换监听器
 */
class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
	final GuideActivity activity;
	
	GuidePageChangeListener(GuideActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		// The next button shows only while the last page is the current scroll position, which
		// assumes one dot per page.
		if (arg0 == activity.dotsLayout.getChildCount() - 1) {
			activity.nextButton.setVisibility(View.VISIBLE);
		}
		else {
			activity.nextButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void onPageSelected(int arg0) {
		// Only the dot at the selected index is marked selected, so exactly one dot is
		// highlighted.
		for(int i = 0; i < activity.dotsLayout.getChildCount(); i ++) {
			if (i == arg0) {
				activity.dotsLayout.getChildAt(i).setSelected(true);
			}
			else {
				activity.dotsLayout.getChildAt(i).setSelected(false);
			}
		}
	}
}
