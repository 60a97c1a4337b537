package com.zenvizo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.zenvizo.R;

/**
 * A ListView with a pull-to-refresh header and a load-more footer. The header is the row at adapter
 * position 0, so the adapter's items start at position 1; header and footer take no item clicks.
 * Dragging the header down past its full height and releasing calls onRefresh() until stopRefresh();
 * the footer, while loading more is enabled, calls onLoadMore() until stopLoadMore() when it is clicked,
 * or with auto-load when the list comes to rest at its end.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener, View.OnClickListener {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private final RefreshHeader header;
	private final LoadFooter footer;
	private IXListViewListener listener;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		View headerView = inflater.inflate(R.layout.vw_header, this, false);
		header = new RefreshHeader(headerView, this);
		// The header is added before any adapter is set, which older platforms require. It takes
		// no item clicks.
		addHeaderView(headerView, null, false);
		View footerView = inflater.inflate(R.layout.vw_footer, this, false);
		footer = new LoadFooter(footerView, this);
		addFooterView(footerView, null, false);
		setOnScrollListener(this);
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

	public void setXListViewListener(IXListViewListener listener) {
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
		// Position 0 is the header row, so the list counts as at its top while the header is in
		// view.
		int touch = header.onTouch(ev, getFirstVisiblePosition() == 0);
		// Without a listener the header still stays open until stopRefresh().
		if (touch == RefreshHeader.REFRESH && listener != null) {
			listener.onRefresh();
		}
		// Only PASS events reach ListView for scrolling and clicks; events the header took are
		// consumed here.
		return touch != RefreshHeader.PASS || super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// getCount() includes the header and the footer, so the last position is the footer row.
		// For example, 20 items give a count of 22 and a last position of 21.
		if (scrollState == SCROLL_STATE_IDLE && footer.autoLoad && getLastVisiblePosition() == getCount() - 1) {
			loadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	/** A click on the footer. */
	@Override
	public void onClick(View v) {
		loadMore();
	}

	private void loadMore() {
		// start() returns false while loading more is off or a load runs, so repeated taps or
		// stops at the end call onLoadMore once.
		if (footer.start() && listener != null) {
			listener.onLoadMore();
		}
	}
}
