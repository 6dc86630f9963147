/*
 * ButterKnife binding for the six sidebar rows. inject gives each row a click listener that routes
 * to onScreenClick, then collects the same six views into the textViews list. reset clears only
 * that list.
 */
package com.symebex.omg.views;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.symebex.omg.R;

public class SidebarView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.symebex.omg.views.SidebarView target, Object source) {
    View view;
    // Each row gets its own anonymous listener that casts the clicked view to TextView.
    // findRequiredView fails, naming the method in its message, if a row is absent from source.
    view = finder.findRequiredView(source, R.id.sidebar_view_home, "method 'onScreenClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.onScreenClick((android.widget.TextView) p0);
        }
      });
    view = finder.findRequiredView(source, R.id.sidebar_view_categories, "method 'onScreenClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.onScreenClick((android.widget.TextView) p0);
        }
      });
    view = finder.findRequiredView(source, R.id.sidebar_view_tips, "method 'onScreenClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.onScreenClick((android.widget.TextView) p0);
        }
      });
    view = finder.findRequiredView(source, R.id.sidebar_view_settings, "method 'onScreenClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.onScreenClick((android.widget.TextView) p0);
        }
      });
    view = finder.findRequiredView(source, R.id.sidebar_view_feedback, "method 'onScreenClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.onScreenClick((android.widget.TextView) p0);
        }
      });
    view = finder.findRequiredView(source, R.id.sidebar_view_about, "method 'onScreenClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.onScreenClick((android.widget.TextView) p0);
        }
      });
    // The six ids are looked up a second time to build textViews in the order home, categories,
    // tips, settings, feedback, about, which matches the InjectViews list on SidebarView.
    target.textViews = ButterKnife.Finder.listOf(
        (TextView) finder.findRequiredView(source, R.id.sidebar_view_home, "textViews"), 
        (TextView) finder.findRequiredView(source, R.id.sidebar_view_categories, "textViews"), 
        (TextView) finder.findRequiredView(source, R.id.sidebar_view_tips, "textViews"), 
        (TextView) finder.findRequiredView(source, R.id.sidebar_view_settings, "textViews"), 
        (TextView) finder.findRequiredView(source, R.id.sidebar_view_feedback, "textViews"), 
        (TextView) finder.findRequiredView(source, R.id.sidebar_view_about, "textViews")
    );
  }

  /**
   * The click listeners set by inject stay on the views after this.
   */
  public static void reset(com.symebex.omg.views.SidebarView target) {
    target.textViews = null;
  }
}
