/*
 * Article list for one category. getArticles and reloadArticles fetch through articlesService
 * using the presenter's current category, replace the adapter contents, and switch the footer and
 * endless scrolling on or off by result size. The view registers with the presenter after
 * inflation and unregisters on detach. Pull-to-refresh comes from RefreshableView through
 * getPresenter.
 */
package com.symebex.omg.views;

import android.content.Context;
import android.util.AttributeSet;

import com.symebex.omg.android.ArticleList;
import com.symebex.omg.android.Refreshable;
import com.symebex.omg.data.Articles;
import com.symebex.omg.rx.SimpleObserver;
import com.symebex.omg.screens.SingleCategoryScreen;

import javax.inject.Inject;

import mortar.Mortar;

public class SingleCategoryView extends RefreshableView implements ArticleList.View {

  @Inject SingleCategoryScreen.Presenter presenter;

  public SingleCategoryView(Context context, AttributeSet attrs) {
    super(context, attrs);
    Mortar.inject(context, this);
  }

  @Override protected Refreshable<? extends RefreshableView> getPresenter() {
    return presenter;
  }

  @Override public void getArticles() {
    articlesService.getInCategory(presenter.currentCategory.name, 1,
        new SimpleObserver<Articles>() {
          @Override public void onNext(Articles articles) {
            adapter.replaceWith(articles);
            // On page 1, fewer than 18 results (for example 12) starts a refresh through
            // setShouldBeRefreshing(false). That refresh runs onRefresh once the view has a window
            // token. Otherwise the footer and endless scrolling are enabled.
            if (presenter.CURRENT_PAGE == 1 && articles.size() < 18) {
              setShouldBeRefreshing(false);
            } else {
              adapter.setFooterEnabled(true);
              presenter.endlessScrollListener.enabled = true;
            }
          }
        });
  }

  @Override public void reloadArticles(String lastPath, final int position, final int page) {
    articlesService.getInCategorySince(presenter.currentCategory.name, lastPath, true,
        new SimpleObserver<Articles>() {
          @Override public void onNext(Articles articles) {
            // 90 or more loaded articles stops further paging. Counts from 18 to 89 re-enable
            // paging only up to page 5, so 40 articles on page 6 leave both flags unchanged.
            if (articles.size() >= 90) {
              adapter.setFooterEnabled(false);
              presenter.endlessScrollListener.enabled = false;
            } else if (articles.size() >= 18 && page <= 5) {
              adapter.setFooterEnabled(true);
              presenter.endlessScrollListener.enabled = true;
            }

            // Contents are replaced before setSelection, so the list returns to the given position
            // within the new data.
            adapter.replaceWith(articles);
            list.setSelection(position);
          }
        });
  }

  @Override public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    presenter.dropView(this);
  }

  @Override protected void onFinishInflate() {
    super.onFinishInflate();
    // super.onFinishInflate runs first, so the list and adapter are set up before the presenter
    // receives the view.
    presenter.takeView(this);
  }
}
