/*
 * Runs the home pager's Unread page through whatever getPresenter returns, which subclasses
 * override. The view registers after inflation and again when the pager restores the page. On
 * detach it passes back the first visible row. removePage saves the presenter's state through the
 * home screen's proxy. A load replaces the adapter's contents and then scrolls to the requested
 * row.
 */
package com.symebex.omg.views;

import android.content.Context;
import android.util.AttributeSet;

import com.symebex.omg.android.IsInPager;
import com.symebex.omg.data.Articles;
import com.symebex.omg.presenters.UnreadPresenter;
import com.symebex.omg.rx.SimpleObserver;
import com.symebex.omg.screens.HomeScreen;

import javax.inject.Inject;

import mortar.Mortar;

/**
 * The Unread page of the home pager.
 */
public class UnreadView extends ArticleListView implements IsInPager {
    @Inject UnreadPresenter presenter;
    @Inject HomeScreen.ScreenStateOwnerProxy ssoProxy;

    public UnreadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Mortar.inject(context, this);
    }

    @Override protected UnreadPresenter getPresenter() {
        return presenter;
    }

    @Override protected void onFinishInflate() {
        super.onFinishInflate();
        getPresenter().takeView(this);
    }

    @Override public void onDetachedFromWindow() {
        // The first visible position is read while the list still has its rows, before the
        // parent's detach handling runs.
        getPresenter().dropViewWithLastPosition(this, list.getFirstVisiblePosition());
        super.onDetachedFromWindow();
    }

    @Override public void removePage() {
        ssoProxy.saveSubordinateState(getPresenter());
    }

    @Override public void restorePage() {
        getPresenter().takeView(this);
    }

    @Override public void getArticles() {
        // Position 0 with page 1 asks for a fresh load scrolled to the top. reloadArticles passes
        // neither lastPath nor page to the presenter.
        reloadArticles(null, 0, 1);
    }

    @Override public void reloadArticles(String lastPath, final int position, int page) {
        getPresenter().load(new SimpleObserver<Articles>() {
            @Override public void onNext(Articles articles) {
                // Selection is set after replaceWith, so the position indexes the new rows. A
                // position beyond the new count is left to ListView.setSelection.
                adapter.replaceWith(articles);
                list.setSelection(position);
            }
        });
    }

    @Override public void scrollToTop() {
        list.setSelection(0);
    }

    @Override public void updateActionBarMenu() {
        getPresenter().updateActionBarMenu();
    }
}
