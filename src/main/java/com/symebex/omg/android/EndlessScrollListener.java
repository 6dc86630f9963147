package com.symebex.omg.android;

import android.widget.AbsListView;

/**
 * Asks for the next page once the list is scrolled to within visibleThreshold rows of its end,
 * while enabled, and not again until the list has grown, or a scroll follows a failed load.
 */
public abstract class EndlessScrollListener implements AbsListView.OnScrollListener {
    public boolean enabled = false;
    private final int visibleThreshold;
    private int previousTotal = 0;
    private int currentPage = 1;
    private boolean loading = false;
    private boolean failed = false;

    public EndlessScrollListener(int visibleThreshold) {
        this.visibleThreshold = visibleThreshold;
    }

    public abstract void onLoadMore(int page, int totalItemsCount);

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // A changed total means the last load arrived or the list was replaced, so the in-flight
        // flag and any pending retry are cleared.
        if (totalItemCount != previousTotal) {
            loading = false;
            failed = false;
            previousTotal = totalItemCount;
        }
        if (enabled && !loading && totalItemCount > 0
                && firstVisibleItem + visibleItemCount + visibleThreshold >= totalItemCount) {
            loading = true;
            // currentPage starts at 1, so the first request asks for page 2.
            currentPage++;
            onLoadMore(currentPage, totalItemCount);
        }
    }

    /** After a failed load, the next scroll asks for that page again. */
    public void loadFailed() {
        // Only a load still in flight can be marked failed; with none pending, this clears an
        // earlier failure.
        failed = loading;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (failed && scrollState != SCROLL_STATE_IDLE) {
            failed = false;
            loading = false;
            // Undoes the increment so the replayed onScroll asks for the same page again.
            currentPage--;
            onScroll(view, view.getFirstVisiblePosition(), view.getChildCount(), view.getCount());
        }
    }
}
