/*
 * Robolectric tests of how outside addresses reach the app. ACTION_VIEW links to the site open
 * ArticleActivity, and an address carried in a notification extra opens in MainActivity. Each test
 * builds the activity from an intent, reads what it shows through rows() for an archive listing
 * and title() for an article, and checks the requests logged by the NewsServer stub. newProcess
 * rebuilds an ArticleActivity from state that has been through a Parcel. Back navigation is walked
 * through opened articles and listings until the activity finishes.
 */
package com.symebex.omg;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.symebex.omg.adapters.ArticleAdapter;
import com.symebex.omg.data.Article;
import com.symebex.omg.views.ArticleView;
import com.symebex.omg.views.CommentView;
import com.symebex.omg.views.HomeView;
import com.symebex.omg.views.UnhandledArchiveView;
import com.symebex.stubs.NewsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Links from outside: a site address opened in ArticleActivity, and notification extras reaching
 * MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class SiteLinksTest {
    /**
     * Prefix of every link the tests open; the path after it picks an article, archive, archive
     * page or front page page.
     */
    private static final String SITE = "http://www.news-site.example";
    private NewsServer server;

    @Before public void setUp() throws Exception {
        server = AppHost.startNewsServer();
    }

    @After public void tearDown() {
        server.stop();
    }

    @Test public void archiveLinkOpensTheListingAndItsArticles() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(SITE + "/2014/05/page/2/"));
        // The manifest must route a site archive link to ArticleActivity.
        assertEquals(ArticleActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name);
        ArticleActivity activity = Robolectric.buildActivity(ArticleActivity.class, link).setup().get();
        View screen = activity.getWindow().getDecorView();
        AppHost.idleUntil(() -> rows(screen) != null && rows(screen).getRealCount() > 0);
        ArticleAdapter rows = rows(screen);
        // Every served article is from May 2014, newest first: page 2 starts with the 19th.
        assertEquals(server.getArticles().get(18).getPath(), rows.getItem(0).getPath());

        // Choosing item 1 of row 1's long-press menu leaves that row unread; Mark all as read,
        // once confirmed, then clears it.
        row(screen, 1).performLongClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        assertTrue(rows.getItem(1).isUnread());
        activity.onOptionsItemSelected(menuItem(activity, "Mark all as read"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.idle(100);
        assertFalse(rows.getItem(1).isUnread());

        // Opening a row and going back shows the same 18 rows without any further request to the
        // server.
        Article opened = rows.getItem(1);
        row(screen, 1).performClick();
        AppHost.idleUntil(() -> opened.getTitle().equals(title(screen)));
        int requests = server.requestCount();
        activity.onBackPressed();
        AppHost.idleUntil(() -> rows(screen) != null);
        assertEquals(18, rows(screen).getRealCount());
        assertEquals(requests, server.requestCount());
        // menuItem throws if the item is missing, so this checks that the menu still offers it
        // after going back.
        menuItem(activity, "Mark all as read");
        // Back from the listing, the first screen this activity showed, finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test public void afterTheProcessIsGoneTheArchiveLoadsAgain() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(SITE + "/2014/05/"));
        ActivityController<ArticleActivity> controller = Robolectric.buildActivity(ArticleActivity.class, link).setup();
        View screen = controller.get().getWindow().getDecorView();
        // A May 2014 archive page holds 18 rows; after the rebuild from parcelled state the
        // listing has to load those 18 again.
        AppHost.idleUntil(() -> rows(screen) != null && rows(screen).getRealCount() == 18);
        View restored = newProcess(controller, link).get().getWindow().getDecorView();
        AppHost.idleUntil(() -> rows(restored) != null && rows(restored).getRealCount() == 18);
    }

    /**
     * Saves the activity's state as the system does, through a Parcel, ends it with its scopes and
     * starts it again from that state, as after the process was killed.
     */
    private static ActivityController<ArticleActivity> newProcess(ActivityController<ArticleActivity> controller, Intent link) {
        // State is saved after stop, as the system does, and then the old instance is finished and
        // destroyed.
        Bundle saved = new Bundle();
        controller.pause().stop().saveInstanceState(saved);
        controller.get().finish();
        controller.destroy();
        // The round trip through a Parcel fails on state that can't be parcelled and gives the new
        // activity recreated objects; setDataPosition(0) rewinds so that readBundle starts at the
        // beginning.
        Parcel parcel = Parcel.obtain();
        saved.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // ArticleActivity's class loader lets the bundle recreate the app's own Parcelable
        // classes.
        Bundle restored = parcel.readBundle(ArticleActivity.class.getClassLoader());
        return Robolectric.buildActivity(ArticleActivity.class, link).setup(restored);
    }

    @Test public void linksWhileTheArticleActivityRunsShowInItAndBackWalksBackThroughThem() throws Exception {
        final Article first = server.getArticles().get(0);
        final Article second = server.getArticles().get(1);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(SITE + first.getPath()));
        // One instance in a task of its own: the system hands later links to it.
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo;
        // Both values come from the manifest entry that the link resolves to.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, info.launchMode);
        assertNotEquals(RuntimeEnvironment.getApplication().getPackageName(), info.taskAffinity);

        ActivityController<ArticleActivity> controller = Robolectric.buildActivity(ArticleActivity.class, link).setup();
        ArticleActivity activity = controller.get();
        View screen = activity.getWindow().getDecorView();
        AppHost.idleUntil(() -> first.getTitle().equals(title(screen)));
        // The activity is stopped and restarted in between, as when it comes back to show a new
        // link; each newIntent then replaces what is shown.
        controller.pause().stop();
        AppHost.idle(500);
        controller.restart();
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(SITE + second.getPath())));
        AppHost.idleUntil(() -> second.getTitle().equals(title(screen)));
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(SITE + "/2014/05/")));
        AppHost.idleUntil(() -> rows(screen) != null && rows(screen).getRealCount() > 0);

        // Back walks the screens newest first, from the archive to the second article to the
        // first, and then finishes.
        activity.onBackPressed();
        AppHost.idleUntil(() -> second.getTitle().equals(title(screen)));
        activity.onBackPressed();
        AppHost.idleUntil(() -> first.getTitle().equals(title(screen)));
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test public void addressesOpenArticleArchiveArchivePageOrFrontPagePage() throws Exception {
        // Article 0 is renamed to a path that is not stored yet, so opening it needs a fetch from
        // the server.
        Article fresh = server.getArticles().get(0);
        fresh.setPath("/2014/05/not-stored-yet");
        fresh.setTitle("Not stored yet");
        server.addArticle(fresh);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                notified(SITE + "/2014/05/not-stored-yet/")).setup();
        View screen = main.get().getWindow().getDecorView();
        AppHost.idleUntil(() -> "Not stored yet".equals(title(screen)));
        // The article address with a trailing slash becomes a request for its path with feed=ohso
        // and withoutcomments=1.
        assertRequested("/2014/05/not-stored-yet?feed=ohso&withoutcomments=1");
        // Up from its comments leads Home, as up from the article itself does
        ArticleScreenTest.menu(main.get(), "Comments");
        AppHost.idleUntil(() -> AppHost.find(screen, CommentView.class) != null);
        AppHost.idle(500);
        main.get().onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        AppHost.idleUntil(() -> AppHost.find(screen, HomeView.class) != null);

        // Each address form maps to one request: a tag listing, a category page as paged=2, and a
        // front page page as /feed with paged=3.
        main.newIntent(notified(SITE + "/tag/games/"));
        assertRequested("/tag/games?feed=ohso");
        main.newIntent(notified(SITE + "/category/news/page/2/"));
        assertRequested("/category/news?feed=ohso&paged=2");
        main.newIntent(notified(SITE + "/page/3/"));
        assertRequested("/feed?feed=ohso&paged=3");
    }

    /**
     * MainActivity gets the whole address in an extra rather than as intent data.
     */
    private static Intent notified(String address) {
        return new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(Keys.INTERNAL_ARTICLE_PATH_INTENT, address);
    }

    /**
     * If the wait ends in an AssertionError, it is rethrown with the full request log so that a
     * wrong mapping shows what was requested instead.
     */
    private void assertRequested(String request) throws Exception {
        try {
            AppHost.idleUntil(() -> server.requestLog().contains(request));
        } catch (AssertionError e) {
            throw new AssertionError(request + " not among " + server.requestLog());
        }
    }

    /**
     * Null until an UnhandledArchiveView is under the screen; its list's adapter is cast to
     * ArticleAdapter.
     */
    private static ArticleAdapter rows(View screen) {
        UnhandledArchiveView archive = AppHost.find(screen, UnhandledArchiveView.class);
        return archive == null ? null : (ArticleAdapter) archive.list.getAdapter();
    }

    /**
     * Null while there is no ArticleView or no title view yet, so waits can keep checking it.
     */
    private static String title(View screen) {
        ArticleView article = AppHost.find(screen, ArticleView.class);
        return article == null || article.title == null ? null : article.title.getText().toString();
    }

    /**
     * The row's part that opens article "index" of the list.
     */
    private static View row(View root, int index) {
        // Row parts carry their index as an Integer tag; a view with a tag of another type, or
        // with no click listener, doesn't match. The search is depth first and returns the first
        // match in child order.
        if (Integer.valueOf(index).equals(root.getTag()) && root.hasOnClickListeners()) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = row(((ViewGroup) root).getChildAt(i), index);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Builds a fresh menu through onCreateOptionsMenu on each call, so it reflects the activity's
     * current screen; titles are compared by character content.
     */
    private static MenuItem menuItem(ArticleActivity activity, String title) {
        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            if (title.contentEquals(menu.getItem(i).getTitle())) {
                return menu.getItem(i);
            }
        }
        throw new AssertionError("no " + title + " in the menu");
    }
}
