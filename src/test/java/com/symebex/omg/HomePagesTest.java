/*
 * Covers MainActivity's Home view: the pager page it opens on, the sidebar entries, the Latest,
 * Unread and Starred lists, and the long-press row menu. open() writes the startup-refresh
 * preference before building the activity and, when refreshing, waits for Latest to fill, so tests
 * know whether the stub server has been hit. page() finds a page among the pager's current
 * children and rows() returns a list's ArticleAdapter. stored() counts rows in the articles table
 * directly, so tests can check the database as well as what the lists show. Helpers from
 * ArticleScreenTest and ListRulesTest supply the menu, chooser and scrolling steps.
 */
package com.symebex.omg;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.symebex.omg.adapters.ArticleAdapter;
import com.symebex.omg.android.ArticleList;
import com.symebex.omg.data.Article;
import com.symebex.omg.data.ArticlesService;
import com.symebex.omg.screens.ArticleScreen;
import com.symebex.omg.views.HomeView;
import com.symebex.omg.views.LatestView;
import com.symebex.omg.views.StarredView;
import com.symebex.omg.views.UnreadView;
import com.symebex.stubs.NewsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Opening the app on Home, its Latest, Unread and Starred pages, and the row menu.
 */
@RunWith(RobolectricTestRunner.class)
public class HomePagesTest {
    private NewsServer server;
    private SharedPreferences prefs;

    @Before public void setUp() throws Exception {
        server = AppHost.startNewsServer();
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences(OMGApplication.PREFS_FILE, Context.MODE_PRIVATE);
    }

    @After public void tearDown() {
        server.stop();
    }

    /** Opens the app; with "refresh on startup" on, waits until the Latest page is filled. */
    static ActivityController<MainActivity> open(SharedPreferences prefs, boolean refresh) throws Exception {
        // Written before the activity is built, so the activity sees the value when it is created.
        prefs.edit().putBoolean("com.symebex.omgubuntu.SettingsFragment.STARTUP_CHECK_ENABLED", refresh).commit();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        final MainActivity activity = controller.get();
        AppHost.idle(500);
        if (refresh) {
            AppHost.idleUntil(() -> {
                LatestView latest = page(activity, LatestView.class);
                // Filled means rows are present and the refresh indicator is off, so the fetch has
                // finished rather than merely started.
                return latest != null && latest.adapter.getRealCount() > 0 && !latest.isRefreshing();
            });
        }
        return controller;
    }

    static ViewPager pager(Activity activity) {
        return AppHost.find(activity.getWindow().getDecorView(), HomeView.class).pager;
    }

    /** The page of that exact class in Home's pager, or null while the pager does not hold it. */
    static <T extends View> T page(Activity activity, Class<T> type) {
        ViewPager pager = pager(activity);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Compares getClass() exactly rather than using isInstance, so only that exact class
            // matches.
            if (pager.getChildAt(i).getClass() == type) {
                return type.cast(pager.getChildAt(i));
            }
        }
        return null;
    }

    static ArticleAdapter rows(ArticleList.View page) {
        return (ArticleAdapter) page.getList().getAdapter();
    }

    static int stored(String where) {
        // The where text is appended after WHERE as given, so callers pass whole conditions such
        // as "unread = 1".
        Cursor cursor = OMGApplication.db().rawQuery("SELECT count(*) FROM articles WHERE " + where, null);
        try {
            // count(*) always returns one row, so the first column of the first row is the count;
            // finally closes the cursor even if the read throws.
            cursor.moveToFirst();
            return cursor.getInt(0);
        } finally {
            cursor.close();
        }
    }

    /** Long-presses the row of the article at position and picks the entry from its menu. */
    private static void rowMenu(ArticleList.View page, int position, String entry) {
        // Rows are tagged with their position, and findViewWithTag only finds a row that currently
        // has a view.
        page.getList().findViewWithTag(position).performLongClick();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        // Picks the menu item by its label; a missing label gives index -1.
        shadowOf(menu).clickOnItem(Arrays.asList(shadowOf(menu).getItems()).indexOf(entry));
        AppHost.idle(100);
    }

    @Test public void opensOnTheStartupPageWithTheSidebarAndTheStarredPageShowsTheStoredStars() throws Exception {
        // Unread is pager item 1 and Starred item 2, which the two getCurrentItem checks confirm.
        prefs.edit().putString("startup-screen", "Unread").commit();
        ActivityController<MainActivity> controller = open(prefs, true);
        MainActivity activity = controller.get();
        assertEquals(1, pager(activity).getCurrentItem());
        // The startup refresh makes exactly one request, for the first page of the feed.
        assertEquals(Arrays.asList("/feed?feed=ohso"), server.requestLog());
        ViewGroup sidebar = (ViewGroup) activity.findViewById(R.id.sidebar);
        List<String> entries = new ArrayList<>();
        for (int i = 0; i < sidebar.getChildCount(); i++) {
            entries.add(((TextView) sidebar.getChildAt(i)).getText().toString());
        }
        assertEquals(Arrays.asList("Home", "Categories", "Submit a tip", "Settings", "Feedback", "About"), entries);

        // The first activity is fully torn down, so the second opens from the stored state alone.
        activity.finish();
        controller.pause().stop().destroy();
        String starred = server.getArticles().get(3).getPath();
        // Stars article 3 straight in the database, bypassing the UI, so the Starred page must
        // read it from the store.
        OMGApplication.db().execSQL("UPDATE articles SET starred = 1 WHERE path = ?", new Object[]{starred});
        prefs.edit().putString("startup-screen", "Starred").commit();
        activity = open(prefs, false).get();
        assertEquals(2, pager(activity).getCurrentItem());
        final ArticleAdapter stars = rows(page(activity, StarredView.class));
        AppHost.idleUntil(() -> stars.getRealCount() > 0);
        assertEquals(Arrays.asList(starred), ListRulesTest.paths(stars.getItems()));
        // Still one request: the second open has startup refresh off, and Starred reads only the
        // store.
        assertEquals(1, server.requestCount());
    }

    @Test public void pullingLatestShowsTheNewestUnreadAndTheFooterLoadsPageTwo() throws Exception {
        final MainActivity activity = open(prefs, false).get();
        final LatestView latest = page(activity, LatestView.class);
        // Simulates a pull-down: a press at y 20, moves every 60 px down to 420 with 16 ms of
        // idling between, then a release, which starts Latest's refresh.
        long down = SystemClock.uptimeMillis();
        latest.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 20, 0));
        for (int y = 60; y <= 420; y += 60) {
            AppHost.idle(16);
            latest.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        latest.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 100, 420, 0));
        // 18 unread rows in the store means the whole first page was saved before the rows are
        // inspected.
        AppHost.idleUntil(() -> latest.adapter.getRealCount() > 0 && !latest.isRefreshing() && stored("unread = 1") == 18);
        AppHost.idle(100);

        Article newest = server.getArticles().get(0);
        View featured = latest.getList().getChildAt(0);
        assertEquals(newest.getTitle(), ((TextView) featured.findViewById(R.id.featured_title)).getText().toString());
        assertEquals("Releases", ((TextView) featured.findViewById(R.id.featured_category)).getText().toString());
        assertEquals(View.VISIBLE, featured.findViewById(R.id.article_row_unread_status).getVisibility());
        assertEquals(18, latest.adapter.getRealCount());

        // Reaching the end triggers the footer load; 36 is the 18 first-page rows plus 18 from
        // page 2, and page 2 must be the second request.
        ListRulesTest.scrollToEnd(latest);
        AppHost.idleUntil(() -> latest.adapter.getRealCount() == 36);
        assertEquals("/feed?feed=ohso&paged=2", server.requestLog().get(1));

        String path = latest.adapter.getItem(2).getPath();
        // Selects row 2 so it has a view carrying tag 2 before it is clicked.
        latest.getList().setSelection(2);
        AppHost.idle(100);
        latest.getList().findViewWithTag(2).performClick();
        AppHost.idle(100);
        // The top of the flow backstack must be an ArticleScreen whose scope name is its class
        // name followed by the clicked path.
        Object top = activity.flowOwner.getFlow().getBackstack().current().getScreen();
        assertEquals(ArticleScreen.class.getName() + path, ((ArticleScreen) top).getMortarScopeName());
    }

    @Test public void markAllAsReadOnUnreadAsksThenClearsEveryList() throws Exception {
        ActivityController<MainActivity> controller = open(prefs, true);
        // Turned while on Latest: the pages then ask the new Home view which page is shown
        controller.recreate();
        MainActivity activity = controller.get();
        // Switches to Unread only after the recreate, on the new Home view.
        pager(activity).setCurrentItem(1);
        AppHost.idle(100);
        final ArticleAdapter unread = rows(page(activity, UnreadView.class));
        AppHost.idleUntil(() -> unread.getRealCount() == 18);

        ArticleScreenTest.menu(activity, "Mark all as read");
        AlertDialog confirmation = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Mark all as read?", shadowOf(confirmation).getMessage());
        // The confirmation must be accepted; the lists are checked only after the positive button
        // is clicked.
        confirmation.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.idle(100);
        assertEquals(0, unread.getRealCount());
        assertEquals(0, stored("unread = 1"));
        // Latest keeps its rows but its first article must now read as not unread.
        assertFalse(page(activity, LatestView.class).adapter.getItem(0).isUnread());
    }

    @Test public void theRowMenuStarsMarksAndSharesAndTheOtherPagesFollowEveryMark() throws Exception {
        MainActivity activity = open(prefs, true).get();
        pager(activity).setCurrentItem(1);
        AppHost.idle(100);
        LatestView latest = page(activity, LatestView.class);
        final ArticleAdapter unread = rows(page(activity, UnreadView.class));
        final ArticleAdapter starred = rows(page(activity, StarredView.class));
        AppHost.idleUntil(() -> unread.getRealCount() == 18);

        // The Article object is taken from Latest's adapter; the later check on it shows the row
        // menu changes this in-memory object as well as the store.
        final Article article = latest.adapter.getItem(1);
        rowMenu(latest, 1, "Star");
        rowMenu(latest, 1, "Mark as read");
        // Waits until both other pages and the database reflect the star and the read mark.
        AppHost.idleUntil(() -> starred.hasArticle(article.getPath()) && !unread.hasArticle(article.getPath())
                && stored("starred = 1 AND unread = 0") == 1);
        assertTrue(article.isStarred() && !article.isUnread());
        rowMenu(latest, 1, "Unstar");
        AppHost.idleUntil(() -> !starred.hasArticle(article.getPath()) && stored("starred = 1") == 0);
        rowMenu(latest, 1, "Share");
        Intent share = ArticleScreenTest.chosen(activity);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The subject is the title in double quotes; the text is the title, a newline and the
        // articles-host link.
        assertEquals("\"" + article.getTitle() + "\"", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(article.getTitle() + "\nhttp://www.articles.example" + article.getPath(),
                share.getStringExtra(Intent.EXTRA_TEXT));

        // Starred and Unread read the store again when told of a mark, so they must see it.
        ArticlesService service = new ArticlesService(activity.spiceManager, ArticleScreenTest.store(), null, prefs);
        // Each of the 18 articles is starred and read, then set back to unread, and the test waits
        // after each change for Starred and Unread to follow.
        for (int i = 0; i < 18; i++) {
            final String path = latest.adapter.getItem(i).getPath();
            service.setArticleToStarred(true, path);
            service.setArticleToUnread(false, path);
            AppHost.idleUntil(() -> starred.hasArticle(path) && !unread.hasArticle(path));
            service.setArticleToUnread(true, path);
            AppHost.idleUntil(() -> unread.hasArticle(path));
        }
    }
}
