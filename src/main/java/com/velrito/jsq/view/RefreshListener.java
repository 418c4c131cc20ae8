package com.velrito.jsq.view;

/**
 * Callback fired when the pull-down refresh gesture completes.
 */
public interface RefreshListener {

	/**
	 * 下拉刷新时的响应
	 * @param view 下拉刷新的视图
	 */
	public void onRefresh(PullToRefreshView view);
}
