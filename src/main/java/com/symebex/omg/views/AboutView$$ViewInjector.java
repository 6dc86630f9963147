/*
 * Binds the five TextViews of an AboutView to their layout ids through a ButterKnife Finder, and
 * can clear them again. inject looks up each id in source; findRequiredView fails for a missing id
 * and names the field in its error. reset nulls the same five fields, so the view no longer holds
 * those views.
 */
package com.symebex.omg.views;

import android.view.View;

import butterknife.ButterKnife;

import com.symebex.omg.R;

@SuppressWarnings("ConstantConditions") public class AboutView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.symebex.omg.views.AboutView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.about_view_omg_copy, "field 'omgCopy'");
    // The cast expects this id to be a TextView in the layout; any other widget type throws
    // ClassCastException here.
    target.omgCopy = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.about_view_ohso_copy, "field 'ohsoCopy'");
    target.ohsoCopy = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.about_view_notification_header, "field 'notificationHeader'");
    target.notificationHeader = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.about_view_notification_copy, "field 'notificationCopy'");
    target.notificationCopy = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.about_view_version, "field 'versionNumber'");
    target.versionNumber = (android.widget.TextView) view;
  }

  public static void reset(com.symebex.omg.views.AboutView target) {
    target.omgCopy = null;
    target.ohsoCopy = null;
    target.notificationHeader = null;
    target.notificationCopy = null;
    target.versionNumber = null;
  }
}
