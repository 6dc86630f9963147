/*
 * Binds FooterLoadMoreView's progress bar by id as a required view, so binding fails if the layout
 * lacks it; reset clears the reference.
 */
package com.symebex.omg.views;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.symebex.omg.R;

public class FooterLoadMoreView$$ViewInjector {
    public static void inject(final ButterKnife.Finder finder, final FooterLoadMoreView target, Object source) {
        View view = finder.findRequiredView(source, R.id.view_footer_load_more_refresh, "field 'refresh'");
        target.refresh = (ProgressBar) view;
    }

    public static void reset(FooterLoadMoreView target) {
        target.refresh = null;
    }
}
