/*
 * Watches touches and scroll state for two gestures: a downward pull released while the list is at
 * its top, and scrolling that comes to rest with the last row visible. Each gesture calls the
 * single listener, taken from the hosting Context, with isRefresh true or false. A busy flag for
 * each kind blocks a repeat of that request until the caller clears it with doneRefresh or
 * doneMore, so each kind is sent at most once while pending.
 */
package com.syrinia.keji.scretary.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 下拉刷新、滚到底加载更多的 ListView。所在 Activity 实现 DynamicListViewListener 时自动作为监听；
 * 请求处理完后调用 doneRefresh / doneMore 才会接受下一次。
 */
public class DynamicListView extends ListView implements AbsListView.OnScrollListener {

	public interface DynamicListViewListener {
		/**
		 * @param isRefresh true 为下拉刷新，false 为加载更多
		 */
		public boolean onRefreshOrMore(DynamicListView listView, boolean isRefresh);
	}

	private DynamicListViewListener onRefreshListener;
	private boolean isRefreshing = false;
	private boolean isMoreing = false;
	/**
	 * Y of the last ACTION_DOWN, or -1 while no press is being tracked.
	 */
	private float downY = -1;

	public DynamicListView(Context context) {
		this(context, null);
	}

	public DynamicListView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.listViewStyle);
	}

	public DynamicListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (context instanceof DynamicListViewListener) {
			onRefreshListener = (DynamicListViewListener) context;
		}
		// The view is its own scroll listener; a later setOnScrollListener call from outside
		// replaces it and stops load-more.
		setOnScrollListener(this);
	}

	/** 刷新结束 */
	public void doneRefresh() {
		isRefreshing = false;
	}

	/** 加载更多结束 */
	public void doneMore() {
		isMoreing = false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_UP:
			// 列表在顶部时下拉超过 1/6 高度即刷新
			boolean atTop = getFirstVisiblePosition() == 0
					&& (getChildCount() == 0 || getChildAt(0).getTop() >= 0);
			// Example: on a 600 px tall list the release must land more than 100 px below the
			// press point.
			if (downY >= 0 && atTop && ev.getY() - downY > getHeight() / 6f
					&& !isRefreshing && onRefreshListener != null) {
				isRefreshing = true;
				onRefreshListener.onRefreshOrMore(this, true);
			}
			// Reset so an UP with no tracked DOWN cannot trigger a refresh.
			downY = -1;
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE && getCount() > 0
				&& getLastVisiblePosition() == getCount() - 1
				&& !isMoreing && onRefreshListener != null) {
			isMoreing = true;
			onRefreshListener.onRefreshOrMore(this, false);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}
}
