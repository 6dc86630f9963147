/*
 * Binds the ArticleView's child views by resource id and clears them again. inject looks each id
 * up in the source through the finder and casts the result to the field's type. reset sets every
 * bound field back to null so the view stops holding its children. The list, shadow, title, date
 * and author lookups are optional and leave their fields null when a layout lacks those views. The
 * other five are required, and the finder is given the field name to report when one is missing.
 */
package com.symebex.omg.views;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.symebex.omg.R;

/**
 * A <a href="http://jakewharton.github.io/butterknife">ButterKnife</a> view
 * injector for {@link ArticleView}.
 */
public class ArticleView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ArticleView target, Object source) {
    View view;
    // A null here is expected in layouts without the side list; ArticleView tests articlesList for
    // null to decide whether to set that list up.
    view = finder.findOptionalView(source, R.id.article_landscape_list);
    target.articlesList = (ListView) view;
    view = finder.findOptionalView(source, R.id.article_landscape_shadow);
    target.shadowView = view;
    view = finder.findRequiredView(source, R.id.article_view_actionbar_bg, "field 'actionBarBackground'");
    target.actionBarBackground = view;
    view = finder.findRequiredView(source, R.id.article_view_status, "field 'statusBar'");
    target.statusBar = view;
    view = finder.findRequiredView(source, R.id.article_view_container, "field 'container'");
    target.container = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.article_view_thumb_container, "field 'thumbContainer'");
    target.thumbContainer = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.article_view_thumb, "field 'thumb'");
    target.thumb = (ImageView) view;
    view = finder.findOptionalView(source, R.id.article_view_title);
    target.title = (TextView) view;
    view = finder.findOptionalView(source, R.id.article_view_date);
    target.date = (TextView) view;
    view = finder.findOptionalView(source, R.id.article_view_author);
    target.author = (TextView) view;
  }

  public static void reset(ArticleView target) {
    target.articlesList = null;
    target.shadowView = null;
    target.actionBarBackground = null;
    target.statusBar = null;
    target.container = null;
    target.thumbContainer = null;
    target.thumb = null;
    target.title = null;
    target.date = null;
    target.author = null;
  }
}
