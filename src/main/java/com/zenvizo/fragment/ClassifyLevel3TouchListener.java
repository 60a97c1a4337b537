/*
 * Detects a rightward swipe on the third-level list. It stores the touch's starting x in the
 * fragment and compares it with the x where the touch is released.
 */
package com.zenvizo.fragment;

import android.view.MotionEvent;
import android.view.View;

class ClassifyLevel3TouchListener implements View.OnTouchListener {
	final ClassifyFragment fragment;

	ClassifyLevel3TouchListener(ClassifyFragment classifyFragment) {
		this.fragment = classifyFragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			fragment.touchStartX = (int) event.getRawX();
			break;
		case MotionEvent.ACTION_UP:
			// A swipe to the right of more than 100 px hides the third-level list
			int touchEndX = (int) event.getRawX();
			// Uses raw screen coordinates: a touch going down at 200 and up at 320 moves 120,
			// which is more than 100, so the list hides.
			if ((touchEndX - fragment.touchStartX) > 100) {
				fragment.hideLevel3List();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			break;
		}
		// Returning false leaves the event to the list, so scrolling and item clicks still work.
		return false;
	}
}
