/*
 * Tests the article screen end to end. setUp starts a NewsServer, which also resets the app's
 * static database, so each test begins with no stored articles. The static helpers wait for the
 * Latest page, open its first row, read the URL the article WebView was last given, choose
 * options-menu entries by title and unwrap chooser intents. Assertions check the screen, the app's
 * own database through store(), and the server's request log.
 */
package com.symebex.omg;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.symebex.omg.data.Article;
import com.symebex.omg.data.ArticleDataSource;
import com.symebex.omg.views.ArticleView;
import com.symebex.omg.views.LatestView;
import com.symebex.stubs.NewsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Reading an article, from a row of the Latest page.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleScreenTest {
    /**
     * The base every page URL in the article WebView is expected to start with. Pages load with
     * historyUrl set to SITE plus the article path.
     */
    static final String SITE = "http://www.news-site.example";
    private NewsServer server;

    @Before public void setUp() throws Exception {
        server = AppHost.startNewsServer();
    }

    @After public void tearDown() {
        server.stop();
    }

    /** Opens the app, taps the first row of the Latest page and waits for the article's page. */
    static ArticleView openFirstArticle(MainActivity activity) throws Exception {
        final View screen = activity.getWindow().getDecorView();
        AppHost.idleUntil(() -> {
            LatestView latest = AppHost.find(screen, LatestView.class);
            return latest != null && latest.adapter.getRealCount() > 0 && !latest.isRefreshing();
        });
        // Clicks the Latest row tagged with the Integer 0, which the tests treat as the first
        // article.
        screen.findViewWithTag(0).performClick();
        AppHost.idleUntil(() -> {
            ArticleView view = AppHost.find(screen, ArticleView.class);
            // articleView may still be null while the screen builds. A non-null historyUrl means
            // loadDataWithBaseURL has run at least once.
            return view != null && view.articleView != null && shownPage(view.articleView) != null;
        });
        return AppHost.find(screen, ArticleView.class);
    }

    static String shownPage(WebView webView) {
        ShadowWebView.LoadDataWithBaseURL page = shadowOf(webView).getLastLoadDataWithBaseURL();
        // The shadow keeps only the last loadDataWithBaseURL call, so each new page replaces the
        // previous answer.
        return page == null ? null : page.historyUrl;
    }

    /** Picks the entry with that title from the activity's options menu. */
    static void menu(Activity activity, String title) {
        // The menu is rebuilt on every call, so its titles reflect the current state, for example
        // Unstar once the article is starred.
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            if (title.contentEquals(menu.getItem(i).getTitle())) {
                // true means the activity handled the selected item.
                assertTrue(activity.onOptionsItemSelected(menu.getItem(i)));
                return;
            }
        }
        fail("no menu entry " + title);
    }

    /** The intent inside the chooser the activity started last. */
    static Intent chosen(Activity activity) {
        // Each call removes one intent from Robolectric's queue of started activities, so
        // consecutive calls read consecutive starts.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    static ArticleDataSource store() {
        // A new data source over the app's open database, so every call reads the currently stored
        // state.
        return new ArticleDataSource(OMGApplication.db());
    }

    @Test public void anArticleShowsItsPageAndItsActionsWork() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ArticleView view = openFirstArticle(activity);
        // The server's article 0 is the one behind Latest row 0.
        final Article first = server.getArticles().get(0);

        ShadowWebView.LoadDataWithBaseURL page = shadowOf(view.articleView).getLastLoadDataWithBaseURL();
        assertEquals(SITE + first.getPath(), page.historyUrl);
        // The title must appear HTML-escaped inside the h2, while the content is embedded as
        // given.
        assertTrue(page.data.contains("<h2 class='entry-title'>" + TextUtils.htmlEncode(first.getTitle()) + "</h2>"));
        assertTrue(page.data.contains(first.getContent()));
        assertTrue(page.data.contains("internal://app-comments"));
        assertEquals(first.getTitle(), view.title.getText().toString());
        assertEquals(first.getAuthor(), view.author.getText().toString());
        assertFalse(view.date.getText().toString().isEmpty());
        // Opening the article marks it read in the database.
        assertFalse(store().getArticle(first.getPath()).isUnread());

        menu(activity, "Star");
        // Starring is written asynchronously, so the test waits until the stored flag flips rather
        // than checking at once.
        AppHost.idleUntil(() -> store().getArticle(first.getPath()).isStarred());
        menu(activity, "Unstar");
        AppHost.idleUntil(() -> !store().getArticle(first.getPath()).isStarred());

        menu(activity, "Share");
        Intent share = chosen(activity);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared link uses a different host from SITE: the title, a newline, then that host
        // plus the path.
        assertEquals(first.getTitle() + "\nhttp://www.articles.example" + first.getPath(), share.getStringExtra(Intent.EXTRA_TEXT));
        menu(activity, "Open in browser");
        assertTrue(chosen(activity).getDataString().endsWith(first.getPath()));

        // The changed content is re-added under the same path. The Refresh wait below then looks
        // for the new markup in the reloaded page, whose URL stays the same.
        first.setContent("<p>Updated on the site.</p>");
        server.addArticle(first);
        menu(activity, "Refresh");
        AppHost.idleUntil(() -> !view.isRefreshing() && shadowOf(view.articleView).getLastLoadDataWithBaseURL()
                .data.contains("<p>Updated on the site.</p>"));
        assertEquals(SITE + first.getPath(), shownPage(view.articleView));

        // android.R.id.home is the Up button. After half a second of looper time the article
        // screen should be gone and Latest back.
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        AppHost.idle(500);
        assertNull(AppHost.find(activity.getWindow().getDecorView(), ArticleView.class));
        assertNotNull(AppHost.find(activity.getWindow().getDecorView(), LatestView.class));
    }

    @Test public void siteLinksOpenInTheAppAndBackWalksBackThroughThem() throws Exception {
        // Article 20 is expected to be left out of the database by the initial load, which the
        // assertNull after opening confirms. Both articles get thumbnail URLs on this server so
        // their requests show up in its log.
        final Article unstored = server.getArticles().get(20);
        unstored.setThumb(server.getUrl() + "/thumbs/unstored.jpg");
        server.addArticle(unstored);
        final Article stored = server.getArticles().get(1);
        stored.setThumb(server.getUrl() + "/thumbs/stored.jpg");
        server.addArticle(stored);
        Article first = server.getArticles().get(0);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ArticleView view = openFirstArticle(activity);
        assertNull(store().getArticle(unstored.getPath()));

        // Not stored: fetched by its path, stored and shown, with its thumbnail asked for
        tap(view, SITE + unstored.getPath());
        // Both parts must hold: the page is shown, and the thumbnail fetch has reached the server.
        AppHost.idleUntil(() -> (SITE + unstored.getPath()).equals(shownPage(view.articleView))
                && server.requestLog().contains("/thumbs/unstored.jpg"));
        assertEquals(unstored.getTitle(), view.title.getText().toString());
        assertNotNull(store().getArticle(unstored.getPath()));
        // Stored: shown at once, with its own thumbnail asked for
        tap(view, SITE + stored.getPath());
        // No wait is needed: a stored article is shown synchronously during the tap.
        assertEquals(SITE + stored.getPath(), shownPage(view.articleView));
        AppHost.idleUntil(() -> server.requestLog().contains("/thumbs/stored.jpg"));
        // Elsewhere: the browser
        tap(view, "http://elsewhere.example/page");
        // A link to another host starts a browser activity with that URL and leaves the WebView's
        // history unchanged.
        assertEquals("http://elsewhere.example/page", shadowOf(activity).getNextStartedActivity().getDataString());

        // Back walks the in-app history: stored, then unstored, then the first article, and
        // finally leaves for Latest. The outside link never entered the history.
        activity.onBackPressed();
        assertEquals(SITE + unstored.getPath(), shownPage(view.articleView));
        activity.onBackPressed();
        assertEquals(SITE + first.getPath(), shownPage(view.articleView));
        assertEquals(first.getTitle(), view.title.getText().toString());
        activity.onBackPressed();
        AppHost.idle(500);
        assertNotNull(AppHost.find(activity.getWindow().getDecorView(), LatestView.class));
        assertNull(AppHost.find(activity.getWindow().getDecorView(), ArticleView.class));
    }

    private static void tap(ArticleView view, String url) {
        // true for every URL tried here, meaning the app handles each link itself and the WebView
        // never navigates on its own.
        assertTrue(shadowOf(view.articleView).getWebViewClient().shouldOverrideUrlLoading(view.articleView, url));
    }

    @Test public void aPathTheServerDoesNotKnowOffersTheBrowser() throws Exception {
        // A path the server does not serve, passed straight to MainActivity through the intent
        // extra.
        String path = "/2014/05/no-such-article";
        Intent link = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(Keys.INTERNAL_ARTICLE_PATH_INTENT, path);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, link).setup().get();
        // Waits for the dialog, because it appears only after the fetch fails.
        AppHost.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        // The failure shows the network error toast before offering the browser.
        assertEquals(activity.getString(R.string.toast_network_error), ShadowToast.getTextOfLatestToast());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Open in a browser", shadowOf(dialog).getTitle().toString());
        // The positive button is expected to open SITE plus the path with ACTION_VIEW.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle(100);
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(SITE + path, browser.getDataString());
    }

    /**
     * The land qualifier selects the landscape layout, where an article list sits beside the
     * article.
     */
    @Test @Config(qualifiers = "land")
    public void inLandscapeTheListBesideTheArticleSwitchesIt() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ArticleView view = openFirstArticle(activity);
        // Waits for more than two rows so that row 1 exists.
        AppHost.idleUntil(() -> view.articlesList.getCount() > 2);
        // Scrolling to row 1 forces it to be laid out, so findViewWithTag can find its view.
        view.articlesList.setSelection(1);
        AppHost.idleUntil(() -> view.articlesList.findViewWithTag(1) != null);
        Article first = server.getArticles().get(0);
        Article second = server.getArticles().get(1);

        view.articlesList.findViewWithTag(1).performClick();
        assertEquals(SITE + second.getPath(), shownPage(view.articleView));
        // The side list marks the clicked row as active.
        assertEquals(1, view.articleAdapter.getActiveArticlePosition());
        // Back inside the article screen returns to the first article instead of leaving the
        // screen.
        activity.onBackPressed();
        assertEquals(SITE + first.getPath(), shownPage(view.articleView));
    }
}
