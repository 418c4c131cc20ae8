package com.velrito.jsq.view;

/**
 * Callback fired when the view requests loading more content.
 */
public interface LoadMoreListener {

	/**
	 * 加载更多时的响应
	 * @param view 下拉刷新的视图
	 */
	public void onLoadMore(PullToRefreshView view);
}
