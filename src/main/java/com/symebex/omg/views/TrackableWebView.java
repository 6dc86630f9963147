/*
 * Passes each change in vertical scroll offset to a single optional listener. Setting a new
 * listener replaces the old one, and null turns reporting off.
 */
package com.symebex.omg.views;

import android.content.Context;
import android.webkit.WebView;

/**
 * A WebView that reports its vertical scroll position.
 */
public class TrackableWebView extends WebView {

    public interface ScrollListener {
        void scrolledTo(int yPos);
    }

    private ScrollListener scrollListener;

    public TrackableWebView(Context context) {
        super(context);
    }

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Only the new top offset t is passed. A purely horizontal scroll still calls the
        // listener, with an unchanged t.
        if (scrollListener != null) {
            scrollListener.scrolledTo(t);
        }
    }
}
