/*
 * ButterKnife binding that finds the required articles ListView in source and stores it in the
 * target's list field; reset clears that field.
 */
package com.symebex.omg.views;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.symebex.omg.R;

public class RefreshableView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.symebex.omg.views.RefreshableView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.articles_view_listview, "field 'list'");
    target.list = (ListView) view;
  }

  public static void reset(com.symebex.omg.views.RefreshableView target) {
    target.list = null;
  }
}
