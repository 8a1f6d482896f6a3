/*
 * Watches a list scrolled with a LinearLayoutManager and asks the subclass for the next page once
 * the last item comes into view. The loading flag blocks repeat requests until the item count
 * grows past previousTotal, so each growth of the adapter allows exactly one more request.
 */
package com.zj.hlj.hx.chatuidemo;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * RecyclerView滑到底部时按页回调 onLoadMore(页码)，页码从2开始递增
 */
public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {
	private int previousTotal = 0;
	/**
	 * Starting true with previousTotal 0 means the first scroll over a non-empty list only records
	 * the count instead of requesting a page.
	 */
	private boolean loading = true;
	private int currentPage = 1;
	private LinearLayoutManager mLinearLayoutManager;

	public EndlessRecyclerOnScrollListener(LinearLayoutManager linearLayoutManager) {
		this.mLinearLayoutManager = linearLayoutManager;
	}

	@Override
	public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		super.onScrolled(recyclerView, dx, dy);
		int visibleItemCount = recyclerView.getChildCount();
		int totalItemCount = mLinearLayoutManager.getItemCount();
		int firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();
		// 条目数变多说明上一页已加载完
		if (loading && totalItemCount > previousTotal) {
			loading = false;
			previousTotal = totalItemCount;
		}
		// Fires when the last row is visible: with 20 items, 5 visible and the first visible at
		// 15, 20 - 5 = 15 <= 15, so page 2 is requested.
		if (!loading && totalItemCount - visibleItemCount <= firstVisibleItem) {
			currentPage++;
			onLoadMore(currentPage);
			loading = true;
		}
	}

	public abstract void onLoadMore(int currentPage);
}
