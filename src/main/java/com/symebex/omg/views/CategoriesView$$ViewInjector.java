/*
 * Binds the category grid by id and routes item clicks on it to the view's onCategoryClick; reset
 * clears the grid field.
 */
package com.symebex.omg.views;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.ButterKnife;

import com.symebex.omg.R;

/**
 * A <a href="http://jakewharton.github.io/butterknife">ButterKnife</a> view
 * injector for {@link CategoriesView}.
 */
public class CategoriesView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CategoriesView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.categories_view_grid, "field 'grid' and method 'onCategoryClick'");
    target.grid = (GridView) view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // Only the row id is passed on; the clicked child and its position are dropped.
        target.onCategoryClick(p3);
      }
    });
  }

  public static void reset(CategoriesView target) {
    target.grid = null;
  }
}
