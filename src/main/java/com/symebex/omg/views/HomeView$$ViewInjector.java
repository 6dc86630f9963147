/*
 * Binds HomeView's pager and tab strip by id. Both are required views, so binding fails if either
 * is missing, and reset nulls both. HomeView's onFinishInflate uses both right after binding.
 */
package com.symebex.omg.views;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.symebex.omg.R;
import com.symebex.omg.android.OMGPagerStrip;

public class HomeView$$ViewInjector {
    public static void inject(final ButterKnife.Finder finder, final HomeView target, Object source) {
        View view = finder.findRequiredView(source, R.id.home_view_viewpager, "field 'pager'");
        target.pager = (ViewPager) view;
        View stripView = finder.findRequiredView(source, R.id.home_view_strip, "field 'strip'");
        target.strip = (OMGPagerStrip) stripView;
    }

    public static void reset(HomeView target) {
        target.pager = null;
        target.strip = null;
    }
}
