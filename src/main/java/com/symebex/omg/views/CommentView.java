/*
 * A layout that shows an article's comment thread in a WebView and, when the layout has a second
 * pane, the article itself beside it. Construction injects services from the Mortar scope. After
 * inflation the view binds its children and hands itself to the presenter, and setupWebView
 * attaches either the presenter's popup or commentView to the container and loads content.
 * setActive must set activeArticle first, because loadComments and loadArticle do nothing while it
 * is null. The view leaves the presenter on detach.
 */
package com.symebex.omg.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.Optional;

import com.symebex.omg.R;
import com.symebex.omg.data.Article;
import com.symebex.omg.data.ArticlesService;
import com.symebex.omg.screens.CommentScreen;
import com.symebex.omg.util.NetworkService;

import javax.inject.Inject;

import mortar.Mortar;

public class CommentView extends LinearLayout {
    @Inject CommentScreen.Presenter presenter;
    @Inject ArticlesService articlesService;
    @Inject NetworkService network;

    @InjectView(R.id.comment_view_container) public FrameLayout container;
    @Optional @InjectView(R.id.comment_view_article) public ViewGroup articleContainer;
    public WebView commentView;
    public Article activeArticle;

    public CommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Injection happens in the constructor, before inflation finishes, so presenter is already
        // set when onFinishInflate uses it.
        Mortar.inject(context, this);
    }

    @Override protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.inject(this);
        // Runs after ButterKnife.inject, so container and articleContainer are already bound when
        // the presenter receives the view.
        presenter.takeView(this);
    }

    /**
     * Orientation is inferred from the layout's contents: only a layout that has the article pane
     * leaves articleContainer non-null.
     */
    public boolean isLandscape() {
        return articleContainer != null;
    }

    /**
     * restoring skips reloading the comment page and keeps what commentView already shows;
     * popupShown puts the presenter's popup in the container instead of commentView. Each view is
     * removed from any old parent first, because a View can have only one parent and addView
     * throws otherwise. Example: with popupShown false, restoring false and a landscape layout,
     * commentView goes into container, the article WebView goes into articleContainer, and then
     * both pages load.
     */
    public void setupWebView(boolean restoring, boolean popupShown) {
        if (popupShown) {
            if (presenter.loadPopup().getParent() != null && presenter.loadPopup().getParent() instanceof ViewGroup) {
                ((ViewGroup) presenter.loadPopup().getParent()).removeView(presenter.loadPopup());
            }
            container.addView(presenter.loadPopup());

            if (isLandscape()) {
                if (presenter.articleWebView.getParent() != null) {
                    ViewParent parent = presenter.articleWebView.getParent();
                    if (parent instanceof ViewGroup) {
                        ((ViewGroup) parent).removeView(presenter.articleWebView);
                    }
                }
                articleContainer.addView(presenter.articleWebView);
            }
        } else {
            if (commentView.getParent() != null) {
                ViewParent parent = commentView.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(commentView);
                }
            }
            container.addView(commentView);

            if (isLandscape()) {
                if (presenter.articleWebView.getParent() != null) {
                    ViewParent parent = presenter.articleWebView.getParent();
                    if (parent instanceof ViewGroup) {
                        ((ViewGroup) parent).removeView(presenter.articleWebView);
                    }
                }
                articleContainer.addView(presenter.articleWebView);
            }
        }

        if (!restoring) {
            loadComments();
        }

        if (isLandscape()) {
            loadArticle();
        }
    }

    /**
     * Fetches the full article by the active article's path and renders its presentation HTML into
     * the presenter's article WebView, with local assets as the base URL so the page can refer to
     * bundled files.
     */
    private void loadArticle() {
        if (activeArticle != null) {
            Article article = articlesService.getArticle(activeArticle.getPath());
            presenter.articleWebView.loadDataWithBaseURL("file:///android_asset/", articlesService.getArticlePresentationHtml(article, false, true),
                    "text/html", "UTF-8", "http://www.newsportal.example" + article.getPath());
        }
    }

    @Override public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        presenter.dropView(this);
    }

    /**
     * Builds the page by hand: a style block, then either the comment embed script with the
     * article's URL and identifier or a no-network notice. The page is loaded with the article's
     * URL as its base, so the embedded script sees that address as the page it runs on.
     */
    public void loadComments() {
        if (activeArticle != null) {
            StringBuilder html = new StringBuilder();
            html.append("<!DOCTYPE html><head>");
            html.append("<style>")
                    .append(".commenting-code {")
                    .append("background: #D9EDF7; padding: 16px; margin-bottom: 8px; font-size: 16px; color: #333; line-height: 21px; }")
                    .append(" .no-network { background: #FFAEAB; }")
                    .append("a { color: #CF3326}")
                    .append("</style>");

            // The network is checked once per load; without it the page shows only the notice and
            // no remote script is requested.
            if (network.isNetworkAvailable()) {
                html.append("<script type=\"text/javascript\">var disqus_shortname='").append("your-disqus-shortname").append("'; ")
                        .append("var disqus_url='").append("http://www.newsportal.example").append(activeArticle.getPath()).append("'; ")
                        .append("var disqus_identifier='").append(activeArticle.getIdentifier()).append(" ")
                        .append("http://www.newsportal.example").append("/?p=").append(activeArticle.getIdentifier()).append("';")
                        .append("</script></head><body>");

                html.append("<div class=\"commenting-code\">")
                        .append("Keep comments civil and criticism constructive. Learn more about our ")
                        .append("<a href=\"http://www.newsportal.example/commenting-conduct\">commenting code of conduct</a>.")
                        .append("</div>");

                html.append("<div id='disqus_thread'>Loading...</div>");
                html.append("<script type=\"text/javascript\" src=\"http://").append("your-disqus-shortname")
                        .append(".disqus.com/embed.js\"></script>");
            } else {
                html.append("<div class=\"commenting-code no-network\">").append("There's no network connection.").append("</div>");
            }
            html.append("</body></html>");

            commentView.loadDataWithBaseURL("http://www.newsportal.example" + activeArticle.getPath(), html.toString(),
                    "text/html", "UTF-8", "http://www.newsportal.example" + activeArticle.getPath());
        }
    }

    /**
     * Only looks up and stores the article; nothing loads until setupWebView or loadComments runs.
     */
    public void setActive(String path) {
        activeArticle = articlesService.getArticleForComments(path);
    }
}
