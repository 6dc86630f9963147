/*
 * Fills the side list synchronously from an article list parcelled into the saved state, not from
 * ArticlesService: query reads it with savedArticles, and saveState writes the adapter's items
 * back with the first visible position. positionKey makes onLoad's scroll-back read the archive
 * screen's position key. UndefinedScreenDelegate reuses savedArticles and this query.
 */
package com.symebex.omg.screendelegate;

import android.os.Bundle;
import android.widget.ListView;

import com.symebex.omg.ViewContext;
import com.symebex.omg.adapters.ArticleAdapter;
import com.symebex.omg.data.Article;
import com.symebex.omg.data.Articles;
import com.symebex.omg.data.ArticlesService;
import com.symebex.omg.screens.ArticleScreen;
import com.symebex.omg.screens.UnhandledArchiveScreen;

import java.util.ArrayList;

import rx.Observer;

/**
 * Side list for an archive listing. It shows and saves the archive screen's own article list,
 * under the archive screen's keys, so that screen restores what was shown here.
 */
public class UnhandledScreenDelegate extends ScreenDelegate {

    public UnhandledScreenDelegate(ListView articlesList, ArticleAdapter adapter, ArticlesService articlesService, ArticleScreen.Presenter presenter) {
        super(articlesList, adapter, articlesService, presenter);
    }

    /**
     * Without a saved list only the active article is shown.
     */
    @Override
    protected void query(Bundle restored, Observer<Articles> observer) {
        // An empty saved list stays empty; the active article is added only when no list was saved
        // at all.
        Articles articles = new Articles();
        ArrayList<Article> saved = savedArticles(restored);
        if (saved != null) {
            articles.addAll(saved);
        } else if (presenter.activeArticle != null) {
            articles.add(presenter.activeArticle);
        }
        // This runs before query returns, so onLoad's observer sets loaded and may scroll right
        // away; no onCompleted follows.
        observer.onNext(articles);
    }

    protected static ArrayList<Article> savedArticles(Bundle state) {
        return (state == null) ? null : state.<Article>getParcelableArrayList(UnhandledArchiveScreen.KEY_UNHANDLED_ARCHIVE_ARTICLES);
    }

    @Override
    protected Bundle saveState() {
        Bundle state = new Bundle();
        state.putInt(UnhandledArchiveScreen.KEY_LIST_POSITION, articlesList.getFirstVisiblePosition());
        state.putParcelableArrayList(UnhandledArchiveScreen.KEY_UNHANDLED_ARCHIVE_ARTICLES, adapter.getItems());
        return state;
    }

    @Override
    protected String positionKey() {
        return UnhandledArchiveScreen.KEY_LIST_POSITION;
    }

    @Override
    public ViewContext getViewContextName() {
        return ViewContext.UNHANDLED_ARCHIVE;
    }
}
