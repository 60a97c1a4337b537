/*
 * Keeps the guide screen's dots and next button in step with the pager, taking the child count of
 * dotsLayout as the page count.
 */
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
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// position is the leftmost visible page, so the button shows on the last page and hides as
		// soon as a swipe back toward the previous page begins.
		if (position == activity.dotsLayout.getChildCount() - 1) {
			activity.nextButton.setVisibility(View.VISIBLE);
		}
		else {
			activity.nextButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void onPageSelected(int position) {
		for(int i = 0; i < activity.dotsLayout.getChildCount(); i ++) {
			if (i == position) {
				activity.dotsLayout.getChildAt(i).setSelected(true);
			}
			else {
				activity.dotsLayout.getChildAt(i).setSelected(false);
			}
		}
	}
}
