/*
 * Caches child lookups per row: the first get for an id calls findViewById and keeps the result in
 * a SparseArray stored in the row's tag, so later gets for that id skip the search. resetAcross
 * swaps in an empty cache, which drops every cached child.
 */
package com.symebex.omg.util;

import android.util.SparseArray;
import android.view.View;

import com.symebex.omg.adapters.ArticleAdapter;

/**
 * Caches a row's child views in the row's tag, together with the column count it was built for.
 */
public class ViewHolder {

    public static class Container {
        public final ArticleAdapter.Across across;
        final SparseArray<View> views = new SparseArray<>();

        Container(ArticleAdapter.Across across) {
            this.across = across;
        }
    }

    public static void resetAcross(View row, ArticleAdapter.Across across) {
        row.setTag(new Container(across));
    }

    public static View get(View row, int id) {
        return get(row, id, null);
    }

    public static View get(View row, int id, ArticleAdapter.Across across) {
        // Any other tag, or none, is replaced, and whatever the row's tag held before is lost.
        if (!(row.getTag() instanceof Container)) {
            resetAcross(row, across);
        }
        SparseArray<View> views = ((Container) row.getTag()).views;
        View child = views.get(id);
        if (child == null) {
            child = row.findViewById(id);
            // If the id is absent, null is stored, and SparseArray.get returns null for it, so the
            // search runs again on the next call.
            views.put(id, child);
        }
        return child;
    }
}
