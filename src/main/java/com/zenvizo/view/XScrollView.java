package com.zenvizo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.zenvizo.R;

/**
 * A ScrollView with a pull-to-refresh header and a load-more footer around the content given to
 * setView(); declared in a layout without children, as it makes its one child (vw_xscrollview_layout)
 * itself. Dragging the header down past its full height at the top and releasing calls onRefresh()
 * until stopRefresh(); the footer, while loading more is enabled, calls onLoadMore() until
 * stopLoadMore() when it is clicked, or with auto-load when the view is scrolled to its end.
 */
public class XScrollView extends ScrollView implements View.OnClickListener {

	public interface IXScrollViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private final RefreshHeader header;
	private final LoadFooter footer;
	private final ViewGroup content;
	private IXScrollViewListener listener;

	public XScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The layout is inflated into this view as its one child. A child declared in XML would be
		// a second one, which ScrollView refuses.
		LayoutInflater.from(context).inflate(R.layout.vw_xscrollview_layout, this);
		header = new RefreshHeader(findViewById(R.id.header_layout), this);
		// The footer views are looked up across the whole inflated layout.
		footer = new LoadFooter(this, this);
		content = (ViewGroup) findViewById(R.id.content_layout);
	}

	public void setView(View view) {
		// Each call appends another view to content_layout, between the header and the footer.
		content.addView(view);
	}

	public void setPullRefreshEnable(boolean enable) {
		header.enabled = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		footer.setEnabled(enable);
	}

	public void setAutoLoadEnable(boolean enable) {
		footer.autoLoad = enable;
	}

	public void setIXScrollViewListener(IXScrollViewListener listener) {
		this.listener = listener;
	}

	public void setRefreshTime(String time) {
		header.setRefreshTime(time);
	}

	public void stopRefresh() {
		header.stop();
	}

	public void stopLoadMore() {
		footer.stop();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The header can only open while the view is scrolled to its top.
		int touch = header.onTouch(ev, getScrollY() == 0);
		if (touch == RefreshHeader.REFRESH && listener != null) {
			listener.onRefresh();
		}
		return touch != RefreshHeader.PASS || super.onTouchEvent(ev);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// For example, with a child 3000 px high and a view 1000 px high, t = 2000 reaches the
		// end. This fires on every scroll change there; start() turns the repeats away.
		if (footer.autoLoad && t + getHeight() >= getChildAt(0).getHeight()) {
			loadMore();
		}
	}

	/** A click on the footer. */
	@Override
	public void onClick(View v) {
		loadMore();
	}

	private void loadMore() {
		if (footer.start() && listener != null) {
			listener.onLoadMore();
		}
	}
}
