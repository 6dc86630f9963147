/*
 * Fills the article screen's side list for articles opened from Latest; ScreenDelegate.onLoad
 * calls query with the restored list-screen state and, once loaded, the inherited saveState writes
 * back path, position and page.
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
 * Side list for the Latest page: the articles up to the saved last path, or the paged maximum.
 */
public class LatestScreenDelegate extends ScreenDelegate {

    public LatestScreenDelegate(ListView articlesList, ArticleAdapter adapter, ArticlesService articlesService, ArticleScreen.Presenter presenter) {
        super(articlesList, adapter, articlesService, presenter);
    }

    @Override
    protected void query(Bundle restored, Observer<Articles> observer) {
        // Any restored bundle picks the since-path query, whichever keys it holds.
        if (restored != null) {
            articlesService.getSince(restored.getString(KEY_LAST_PATH), observer);
        } else {
            articlesService.getMaxPaged(observer);
        }
    }

    @Override
    public ViewContext getViewContextName() {
        return ViewContext.LATEST;
    }
}
