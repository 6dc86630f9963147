/*
 * Builds one equal-width tab for each page of the home pager and keeps the strip in step with the
 * pager. A tab tap moves the pager to that page. A page change, whether from a tap or a swipe,
 * dims every other tab and asks the adapter to update the action bar menu.
 */
package com.symebex.omg.android;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.symebex.omg.OMGApplication;
import com.symebex.omg.adapters.HomeViewAdapter;

/**
 * The tab strip above the home pager: one tab a page, the current one highlighted.
 */
public class OMGPagerStrip extends LinearLayout {

    public OMGPagerStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Clears any earlier tabs first, so calling this again rebuilds the strip to match the
     * adapter's current page count.
     */
    public void init(final ViewPager pager, final HomeViewAdapter adapter) {
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A final copy of i, because the click listener needs a fixed page index for its tab.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextColor(Color.WHITE);
            OMGApplication.FONTS.setToRobotoBold(tab);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 gives each tab an equal share of the strip; with 4 pages, each
            // tab takes a quarter.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // This replaces any page-change listener already set on the pager, so the strip must be
        // the pager's only listener.
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                highlight(position);
                adapter.updateMenu(position);
            }
        });
        // The pager does not report the page it already shows, so that tab is highlighted here.
        highlight(pager.getCurrentItem());
    }

    private void highlight(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            // The selected tab is fully opaque and the others are at 60% alpha.
            getChildAt(i).setAlpha(i == position ? 1f : 0.6f);
        }
    }
}
