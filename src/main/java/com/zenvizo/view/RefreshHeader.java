package com.zenvizo.view;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

import com.zenvizo.R;

/**
 * The pull-to-refresh header (layout vw_header) shared by XListView and XScrollView, with their touch
 * handling. The height of its root's one child is the part pulled into view; pulling it past the full height of
 * header_content and releasing starts a refresh, which keeps the header open until stop() is called.
 */
final class RefreshHeader implements Runnable {

	/**
	 * Milliseconds for one scroll-back.
	 */
	private static final int SCROLL_DURATION = 400;
	/** A drag moves the header by a part of the finger's way. */
	static final float PULL_RATIO = 1.8f;
	/** What onTouch() leaves to the owner: the event is its own; the header took it; and a refresh starts. */
	static final int PASS = 0, TAKEN = 1, REFRESH = 2;

	/** The child of the header's root whose height is pulled (the root wraps it). */
	private final View pulled;
	/** The XListView or XScrollView, which stays on screen while the header scrolls out of it. */
	private final View owner;
	private final int height;
	private final View arrow;
	private final ProgressBar progressBar;
	private final TextView hintText;
	private final TextView timeText;
	private final Scroller scroller;
	boolean enabled = true;
	boolean refreshing;
	/**
	 * -1 means no gesture is being followed.
	 */
	private float lastY = -1;
	private boolean pulling;

	RefreshHeader(View view, View owner) {
		// view must be a ViewGroup whose first child holds header_content, the arrow, the progress
		// bar and both texts.
		this.pulled = ((ViewGroup) view).getChildAt(0);
		this.owner = owner;
		// This is read from the layout params, so header_content needs a fixed height in its
		// layout. WRAP_CONTENT or MATCH_PARENT would give a negative value, which every pull
		// exceeds.
		height = pulled.findViewById(R.id.header_content).getLayoutParams().height;
		arrow = pulled.findViewById(R.id.header_arrow);
		progressBar = (ProgressBar) pulled.findViewById(R.id.header_progressbar);
		hintText = (TextView) pulled.findViewById(R.id.header_hint_text);
		timeText = (TextView) pulled.findViewById(R.id.header_hint_time);
		scroller = new Scroller(pulled.getContext());
	}

	int getVisibleHeight() {
		return pulled.getLayoutParams().height;
	}

	private void setVisibleHeight(int h) {
		ViewGroup.LayoutParams lp = pulled.getLayoutParams();
		// Clamped at 0 so that a push upward never leaves a negative height, which the layout
		// would read as WRAP_CONTENT or MATCH_PARENT.
		lp.height = Math.max(0, h);
		pulled.setLayoutParams(lp);
	}

	/**
	 * Follows a touch event of the owner, whose content is scrolled to its start when atTop; the owner
	 * gives the event to its super on PASS and calls onRefresh() on REFRESH.
	 */
	int onTouch(MotionEvent ev, boolean atTop) {
		// A child may have taken the down event, so the first move can come without it.
		if (lastY == -1) {
			lastY = ev.getRawY();
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getRawY() - lastY;
			// Only a downward move opens a closed header. Once it is open, upward moves also go to
			// the header until it is closed.
			if (enabled && atTop && (getVisibleHeight() > 0 || dy > 0)) {
				if (!pulling) {
					// The header takes the rest of the gesture: the owner lets it go, so that it neither
					// scrolls, flings nor takes it for an item click. The cancel comes back here through
					// the owner's onTouchEvent, which gives it to its super as no pull runs yet.
					MotionEvent cancel = MotionEvent.obtain(ev);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					owner.onTouchEvent(cancel);
					cancel.recycle();
					pulling = true;
				}
				lastY = ev.getRawY();
				pull(dy);
				return TAKEN;
			}
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			lastY = -1;
			if (pulling) {
				pulling = false;
				// An up or cancel that ends a pull is always taken, so the owner never reads it as
				// a click.
				return release() ? REFRESH : TAKEN;
			}
			break;
		}
		return PASS;
	}

	/** Follows a drag of dy pixels (down is positive). */
	void pull(float dy) {
		// A new drag stops a running scroll-back, so the finger sets the height.
		scroller.forceFinished(true);
		// For example, a 90 px drag opens 50 px. The cast truncates, so a move under 1.8 px
		// changes nothing, and lastY has already moved on.
		setVisibleHeight(getVisibleHeight() + (int) (dy / PULL_RATIO));
		if (!refreshing) {
			boolean ready = getVisibleHeight() > height;
			arrow.setRotation(ready ? 180 : 0);
			hintText.setText(ready ? R.string.xlistview_header_hint_ready : R.string.xlistview_header_hint_normal);
		}
	}

	/** On release of a drag: returns true when it starts a refresh. */
	boolean release() {
		// A release while already refreshing starts nothing and only scrolls back to full height.
		boolean start = enabled && !refreshing && getVisibleHeight() > height;
		if (start) {
			refreshing = true;
			arrow.setVisibility(View.INVISIBLE);
			progressBar.setVisibility(View.VISIBLE);
			hintText.setText(R.string.xlistview_header_hint_loading);
		}
		scrollBack();
		return start;
	}

	/** Ends a refresh. */
	void stop() {
		if (refreshing) {
			refreshing = false;
			arrow.setRotation(0);
			arrow.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.INVISIBLE);
			hintText.setText(R.string.xlistview_header_hint_normal);
			scrollBack();
		}
	}

	/** Closes the header, or while refreshing brings it to its full height. */
	private void scrollBack() {
		int h = getVisibleHeight();
		int to = refreshing ? height : 0;
		// If the header is already at or below the target, as when released short of full height
		// while refreshing, it stays where it is.
		if (h > to) {
			scroller.startScroll(0, h, 0, to - h, SCROLL_DURATION);
			// Removing a queued frame first keeps a single chain of frames, so the animation never
			// runs twice per frame.
			owner.removeCallbacks(this);
			owner.postOnAnimation(this);
		}
	}

	/** One frame of scrollBack(). */
	@Override
	public void run() {
		// computeScrollOffset turns false once the scroll ends, which stops the chain.
		if (scroller.computeScrollOffset()) {
			setVisibleHeight(scroller.getCurrY());
			owner.postOnAnimation(this);
		}
	}

	void setRefreshTime(String time) {
		timeText.setText(time);
	}
}
