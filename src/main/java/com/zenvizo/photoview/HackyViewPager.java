package com.zenvizo.photoview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

/**
 * The ViewPager of zoomable PhotoView pages: a pinch on a PhotoView can make ViewPager's touch
 * interception throw IllegalArgumentException (pointer index out of range); such an event is not
 * intercepted, and the page keeps it.
 */
public class HackyViewPager extends ViewPager {

	/**
	 * Only this constructor exists, so the pager is built in code; layout inflation needs a
	 * (Context, AttributeSet) constructor.
	 */
	public HackyViewPager(Context context) {
		super(context);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			// Not intercepting leaves the event with the page view.
			return false;
		}
	}
}
