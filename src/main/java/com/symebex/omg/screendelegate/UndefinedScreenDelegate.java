package com.symebex.omg.screendelegate;

import android.os.Bundle;
import android.widget.ListView;

import com.symebex.omg.ViewContext;
import com.symebex.omg.adapters.ArticleAdapter;
import com.symebex.omg.data.Article;
import com.symebex.omg.data.Articles;
import com.symebex.omg.data.ArticlesService;
import com.symebex.omg.screens.ArticleScreen;

import java.util.ArrayList;

import rx.Observer;

/**
 * Side list for an article opened from a link or a notification: it starts with the active article
 * and appends each article opened from there, keeping that trail as its saved list.
 */
public class UndefinedScreenDelegate extends UnhandledScreenDelegate {

    public UndefinedScreenDelegate(ListView articlesList, ArticleAdapter adapter, ArticlesService articlesService, ArticleScreen.Presenter presenter) {
        super(articlesList, adapter, articlesService, presenter);
    }

    /**
     * A saved trail without the active article was left by an earlier article screen, so it is
     * not shown.
     */
    @Override
    protected void query(Bundle restored, Observer<Articles> observer) {
        boolean current = false;
        ArrayList<Article> saved = savedArticles(restored);
        if (saved != null) {
            for (Article article : saved) {
                // Any match is enough. A null activePath never matches, because equals(null) is
                // false.
                current |= article.getPath().equals(activePath);
            }
        }
        // Passing null makes the superclass show only the active article.
        super.query(current ? restored : null, observer);
    }

    @Override
    protected void onArticleMissing(Article article) {
        // The article is appended rather than the highlight cleared, so an article opened from
        // here joins the trail that saveState stores.
        adapter.setActiveArticleOrAppend(article);
    }

    @Override
    public ViewContext getViewContextName() {
        return ViewContext.UNDEFINED;
    }
}
