/*
 * Fills the side list with every starred article whenever ScreenDelegate.onLoad runs, and saves
 * state through the inherited saveState.
 */
package com.symebex.omg.screendelegate;

import android.os.Bundle;
import android.widget.ListView;

import com.symebex.omg.ViewContext;
import com.symebex.omg.adapters.ArticleAdapter;
import com.symebex.omg.data.Articles;
import com.symebex.omg.data.ArticlesService;
import com.symebex.omg.screens.ArticleScreen;

import rx.Observer;

/**
 * Side list for the Starred page: all starred articles.
 */
public class StarredScreenDelegate extends ScreenDelegate {

    public StarredScreenDelegate(ListView articlesList, ArticleAdapter adapter, ArticlesService articlesService, ArticleScreen.Presenter presenter) {
        super(articlesList, adapter, articlesService, presenter);
    }

    @Override
    protected void query(Bundle restored, Observer<Articles> observer) {
        // The restored state is not used for the query; onLoad still uses it afterwards to scroll
        // back to the saved position when no row is highlighted.
        articlesService.getStarred(observer);
    }

    @Override
    public ViewContext getViewContextName() {
        return ViewContext.STARRED;
    }
}
