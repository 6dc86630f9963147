/*
 * Exercises the comments screen inside MainActivity under Robolectric, with a stub news server
 * started per test. Tests reach it through ArticleScreenTest's helpers (opening the first article,
 * picking menu entries) and then read the HTML last passed to the comment WebView's
 * loadDataWithBaseURL, since Robolectric's WebView keeps that data instead of rendering it.
 * comments() waits until the CommentView, its WebView and a loaded page all exist, so it must be
 * called before the page is read.
 */
package com.symebex.omg;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;

import com.symebex.omg.data.Article;
import com.symebex.omg.views.ArticleView;
import com.symebex.omg.views.CommentView;
import com.symebex.omg.views.LatestView;
import com.symebex.stubs.NewsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The comments of an article.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentScreenTest {
    private NewsServer server;
    private MainActivity activity;
    private View screen;

    @Before public void setUp() throws Exception {
        server = AppHost.startNewsServer();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The window's decor view is the root that AppHost.find searches, so views are found
        // wherever the activity places them.
        screen = activity.getWindow().getDecorView();
    }

    @After public void tearDown() {
        server.stop();
    }

    private CommentView comments() throws Exception {
        // All three checks matter: the view can be attached before its WebView is set, and the
        // WebView can exist before any page data is loaded.
        AppHost.idleUntil(() -> {
            CommentView view = AppHost.find(screen, CommentView.class);
            return view != null && view.commentView != null && commentsPage(view) != null;
        });
        return AppHost.find(screen, CommentView.class);
    }

    private static String commentsPage(CommentView view) {
        // Yields null while nothing has been loaded, so the wait in comments() keeps polling
        // instead of throwing.
        return shadowOf(view.commentView).getLastLoadDataWithBaseURL() == null ? null
                : shadowOf(view.commentView).getLastLoadDataWithBaseURL().data;
    }

    @Test public void commentsLoadRefreshOpenInTheBrowserAndBackReturnsToTheArticle() throws Exception {
        final Article first = server.getArticles().get(0);
        ArticleScreenTest.openFirstArticle(activity);
        ArticleScreenTest.menu(activity, "Comments");
        CommentView view = comments();
        // The page puts the article's path on the site host into disqus_url and loads the embed
        // script.
        assertTrue(commentsPage(view).contains("var disqus_url='http://www.newsportal.example" + first.getPath() + "'"));
        assertTrue(commentsPage(view).contains("embed.js"));

        // Blanks the page so the check after Refresh sees data that the refresh loaded, not the
        // page left from the first load.
        view.commentView.loadDataWithBaseURL(null, "", "text/html", "UTF-8", null);
        ArticleScreenTest.menu(activity, "Refresh");
        assertTrue(commentsPage(view).contains(first.getPath()));
        ArticleScreenTest.menu(activity, "Open in browser");
        // The browser link uses the articles host plus the #disqus_thread anchor, not the host
        // written into disqus_url.
        assertEquals("http://www.articles.example" + first.getPath() + "#disqus_thread",
                ArticleScreenTest.chosen(activity).getDataString());

        // Back must return to the article, so the test waits until the article WebView shows the
        // first article's page and then checks the comments view is gone.
        activity.onBackPressed();
        AppHost.idleUntil(() -> {
            ArticleView article = AppHost.find(screen, ArticleView.class);
            return article != null && article.articleView != null
                    && (ArticleScreenTest.SITE + first.getPath()).equals(ArticleScreenTest.shownPage(article.articleView));
        });
        assertNull(AppHost.find(screen, CommentView.class));
    }

    @Test public void offlineTheCommentsLinkShowsTheNoNetworkNoticeAndUpGoesToTheList() throws Exception {
        ArticleView article = ArticleScreenTest.openFirstArticle(activity);
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app treat the device as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Calls the article page's WebViewClient directly with the in-app comments link, as a tap
        // in the page would; true means the app handled the link itself.
        assertTrue(shadowOf(article.articleView).getWebViewClient()
                .shouldOverrideUrlLoading(article.articleView, "internal://app-comments#disqus_thread"));
        CommentView view = comments();
        assertTrue(commentsPage(view).contains("There's no network connection."));
        assertFalse(commentsPage(view).contains("embed.js"));

        // Up goes straight to the list (Latest), not back to the article.
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        AppHost.idle(500);
        assertNull(AppHost.find(screen, CommentView.class));
        assertNotNull(AppHost.find(screen, LatestView.class));
    }

    /**
     * Landscape, where the comments screen also shows the article in articleContainer.
     */
    @Test @Config(qualifiers = "land")
    public void inLandscapeASiteLinkInTheArticlePaneOpensThatArticle() throws Exception {
        final Article second = server.getArticles().get(1);
        ArticleScreenTest.openFirstArticle(activity);
        ArticleScreenTest.menu(activity, "Comments");
        final CommentView view = comments();
        // Waits for the article pane's WebView to be added before taking it.
        AppHost.idleUntil(() -> view.articleContainer.getChildCount() > 0);
        WebView pane = (WebView) view.articleContainer.getChildAt(0);
        assertTrue(shadowOf(pane).getWebViewClient().shouldOverrideUrlLoading(pane, ArticleScreenTest.SITE + second.getPath()));
        AppHost.idleUntil(() -> {
            ArticleView article = AppHost.find(screen, ArticleView.class);
            return article != null && article.articleView != null
                    && (ArticleScreenTest.SITE + second.getPath()).equals(ArticleScreenTest.shownPage(article.articleView));
        });
        // No activity was started, so the site link stayed in the app and replaced the comments
        // with the second article.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(AppHost.find(screen, CommentView.class));
    }
}
