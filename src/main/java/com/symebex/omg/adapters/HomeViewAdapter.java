/*
 * Supplies the three home pager pages from fixed layouts, inflating each one at most once per
 * adapter and caching it by position. Pages are detached and reattached rather than recreated.
 * Every page's root view must implement IsInPager, which is told when the page leaves, when it
 * returns and when to update the action bar menu.
 */
package com.symebex.omg.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.symebex.omg.R;
import com.symebex.omg.ViewContext;
import com.symebex.omg.android.IsInPager;

import java.util.ArrayList;
import java.util.List;

/**
 * The home pager's pages: Latest, Unread and Starred. A page's view is kept while it is out of the
 * pager and handed back when it returns.
 */
public class HomeViewAdapter extends PagerAdapter {

    public static class Page {
        public final ViewContext context;
        public final String title;
        public final int layout;

        Page(ViewContext context, String title, int layout) {
            this.context = context;
            this.title = title;
            this.layout = layout;
        }
    }

    public final List<Page> pages = new ArrayList<Page>() {{
        add(new Page(ViewContext.LATEST, "Latest", R.layout.view_latest));
        add(new Page(ViewContext.UNREAD, "Unread", R.layout.view_unread));
        add(new Page(ViewContext.STARRED, "Starred", R.layout.view_starred));
    }};

    /**
     * Keyed by page position; entries are never removed, so destroyItem only detaches the view.
     */
    private final SparseArray<View> views = new SparseArray<>();
    private final LayoutInflater inflater;

    public HomeViewAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pages.get(position).title;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = views.get(position);
        if (page == null) {
            page = inflater.inflate(pages.get(position).layout, container, false);
            views.put(position, page);
            container.addView(page);
        } else {
            // A returning page keeps its earlier state and is told so through restorePage.
            container.addView(page);
            ((IsInPager) page).restorePage();
        }
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((IsInPager) object).removePage();
        // removePage runs before the view is detached; the view stays in the cache for its return.
        container.removeView((View) object);
    }

    /**
     * Puts the given page's menu in the action bar.
     */
    public void updateMenu(int position) {
        View page = views.get(position);
        // Does nothing for a page that has not been inflated yet.
        if (page != null) {
            ((IsInPager) page).updateActionBarMenu();
        }
    }
}
