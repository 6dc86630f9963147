package com.symebex.omg.android;

import android.widget.AbsListView;

/**
 * Asks for the next page once the list is scrolled to within visibleThreshold rows of its end,
 * while enabled, and not again until the list has grown.
 */
public abstract class EndlessScrollListener implements AbsListView.OnScrollListener {
    public boolean enabled = false;
    private final int visibleThreshold;
    private int previousTotal = 0;
    private int currentPage = 1;
    private boolean loading = false;

    public EndlessScrollListener(int visibleThreshold) {
        this.visibleThreshold = visibleThreshold;
    }

    public abstract void onLoadMore(int page, int totalItemsCount);

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (totalItemCount != previousTotal) {
            loading = false;
            previousTotal = totalItemCount;
        }
        if (enabled && !loading && totalItemCount > 0
                && firstVisibleItem + visibleItemCount + visibleThreshold >= totalItemCount) {
            loading = true;
            currentPage++;
            onLoadMore(currentPage, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
