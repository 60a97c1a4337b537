package com.zenvizo.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * Gives the touch back to the parent scroll view when the finger leaves the banner; while the
 * banner is swiped, onPageScrolled keeps the parent from taking it. Never consumes the event.
 */
class BannerTouchListener implements View.OnTouchListener {

	BannerTouchListener(GoodsDetailsActivity activity) {
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			// UP or CANCEL ends the gesture, so the parent may intercept touches again.
			v.getParent().requestDisallowInterceptTouchEvent(false);
		}
		// Returning false lets the view's own touch handling, such as the swipe, still run.
		return false;
	}
}
