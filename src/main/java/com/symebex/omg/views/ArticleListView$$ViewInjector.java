/*
 * Finds the ListView of an ArticleListView, stores it in list, and routes the list's item clicks
 * to articleClick. reset clears the field again.
 */
package com.symebex.omg.views;

import android.view.View;

import butterknife.ButterKnife;

import com.symebex.omg.R;

@SuppressWarnings("ConstantConditions") public class ArticleListView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.symebex.omg.views.ArticleListView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.articles_view_listview, "field 'list' and method 'articleClick'");
    target.list = (android.widget.ListView) view;
    ((android.widget.AdapterView<?>) view).setOnItemClickListener(
      new android.widget.AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          android.widget.AdapterView<?> p0,
          android.view.View p1,
          int p2,
          long p3
        ) {
          // Only the row id p3 is passed on, not the position p2; articleClick uses that id as the
          // adapter index.
          target.articleClick(p3);
        }
      });
  }

  public static void reset(com.symebex.omg.views.ArticleListView target) {
    target.list = null;
  }
}
