/*
 * Each test turns the auto-check preference on, runs the background refresh from
 * BackgroundRefreshTest against the stub server and reads the posted notification from the shadow
 * NotificationManager. Action intents are replayed through NotificationActionHandler built as a
 * Robolectric intent service, and content intents go to MainActivity as new intents. The
 * "last-notified-path" preference links the steps: a refresh records a notified article's path
 * there, and both handling an action and opening a notification clear it.
 */
package com.symebex.omg;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.symebex.omg.data.Article;
import com.symebex.omg.data.ArticleDataSource;
import com.symebex.omg.screens.AboutScreen;
import com.symebex.omg.screens.ArticleScreen;
import com.symebex.omg.screens.HomeScreen;
import com.symebex.omg.util.NotificationActionHandler;
import com.symebex.omg.views.LatestView;
import com.symebex.stubs.NewsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import mortar.Blueprint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The notifications the background refresh posts, their actions through
 * NotificationActionHandler, and tapping them.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    /**
     * Instance fields, so each test gets them anew from the running application.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences(OMGApplication.PREFS_FILE, Context.MODE_PRIVATE);
    private final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    private ArticleDataSource store;
    private NewsServer server;

    @Before public void setUp() throws Exception {
        server = AppHost.startNewsServer();
        // A store over the app's own database, used to check the marks the actions leave.
        store = new ArticleDataSource(OMGApplication.db());
        prefs.edit().putBoolean(BackgroundRefreshTest.AUTO_CHECK, true).commit();
    }

    @After public void tearDown() {
        server.stop();
    }

    private Notification refresh() throws Exception {
        // Waits until the refresh has posted something and returns the first notification.
        BackgroundRefreshTest.runRefresh();
        AppHost.idleUntil(() -> !shadowOf(manager).getAllNotifications().isEmpty());
        return shadowOf(manager).getAllNotifications().get(0);
    }

    private void run(Notification.Action action) throws Exception {
        // The intent saved in the action's PendingIntent is handed straight to a built
        // NotificationActionHandler, so the action is handled without the system delivering it.
        Intent intent = shadowOf(action.actionIntent).getSavedIntent();
        Robolectric.buildIntentService(NotificationActionHandler.class, intent).create().handleIntent();
    }

    private Article publish(String path, long date) {
        // A complete article filed under News and added to the server's feed; its title is "Title
        // of " plus the path, which the notification text is checked against.
        Article article = new Article();
        article.setPath(path);
        article.setTitle("Title of " + path);
        article.setAuthor("Author");
        article.setDate(date);
        article.setSummary("Summary");
        article.setContent("<p>Content</p>");
        article.addCategory("News");
        server.addArticle(article);
        return article;
    }

    private static Object screen(MainActivity activity) {
        return activity.flowOwner.getFlow().getBackstack().current().getScreen();
    }

    /**
     * Opens the app and waits for its Latest page to show the feed.
     */
    private static LatestView openLatest(MainActivity activity) throws Exception {
        AppHost.idleUntil(() -> {
            LatestView latest = AppHost.find(activity.getWindow().getDecorView(), LatestView.class);
            return latest != null && latest.adapter.getRealCount() == 18 && !latest.isRefreshing();
        });
        return AppHost.find(activity.getWindow().getDecorView(), LatestView.class);
    }

    @Test public void singleArticleNotificationActsOnTheArticleAndOpensIt() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        final LatestView latest = openLatest(controller.get());
        // Dated now, the published article is the only one new beside the 18 shown, so the refresh
        // posts a single-article notification.
        final String path = publish("/2030/01/01/one-new-article", System.currentTimeMillis()).getPath();

        Notification single = refresh();
        assertEquals("Title of " + path, shadowOf(single).getContentText());
        assertEquals(path, prefs.getString("last-notified-path", null));
        // The refresh also puts the article at the top of the open list, unread.
        AppHost.idleUntil(() -> latest.adapter.getRealCount() == 19);
        assertTrue(latest.adapter.getItem(0).isUnread());

        // Both actions run; together they leave the article starred and read, in the store and in
        // the list, remove the notification and clear the preference.
        run(single.actions[0]);
        run(single.actions[1]);
        AppHost.idleUntil(() -> latest.adapter.getItem(0).isStarred() && !latest.adapter.getItem(0).isUnread());
        assertFalse(store.getArticle(path).isUnread());
        assertTrue(store.getArticle(path).isStarred());
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
        assertNull(prefs.getString("last-notified-path", null));

        // Tapping the notification opens that article: the top screen's scope name ends with the
        // last part of its path.
        controller.newIntent(shadowOf(single.contentIntent).getSavedIntent());
        AppHost.idle(100);
        assertTrue(screen(controller.get()) instanceof ArticleScreen);
        assertTrue(((Blueprint) screen(controller.get())).getMortarScopeName().endsWith("one-new-article"));
    }

    @Test public void inboxOfOnlyTheNewArticlesMarksThemReadAndOpensHome() throws Exception {
        // No app is open, so all 18 served articles are new; the inbox shows 18 as its info text
        // but only six lines, and records the 18th article's path.
        List<Article> served = server.getArticles();
        Notification inbox = refresh();
        assertEquals("18", inbox.extras.getString(Notification.EXTRA_INFO_TEXT));
        assertEquals(6, inbox.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES).length);
        assertEquals(served.get(17).getPath(), prefs.getString("last-notified-path", null));

        // Its first action marks every notified article read, the first and the 18th alike.
        run(inbox.actions[0]);
        AppHost.idleUntil(() -> !store.getArticle(served.get(0).getPath()).isUnread());
        assertFalse(store.getArticle(served.get(17).getPath()).isUnread());
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
        assertNull(prefs.getString("last-notified-path", null));

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        openLatest(controller.get());
        // Moving to About makes the tap's return to Home visible.
        controller.get().flowOwner.getFlow().goTo(new AboutScreen());
        AppHost.idle(100);
        long now = System.currentTimeMillis();
        publish("/2030/01/02/newer", now);
        publish("/2030/01/01/older", now - 60000);
        inbox = refresh();
        // Only the two articles published since count; the older of them is the path recorded.
        assertEquals("2", inbox.extras.getString(Notification.EXTRA_INFO_TEXT));
        assertEquals("/2030/01/01/older", prefs.getString("last-notified-path", null));

        controller.newIntent(shadowOf(inbox.contentIntent).getSavedIntent());
        // Delivering the content intent clears the preference at once, before any idling.
        assertNull(prefs.getString("last-notified-path", null));
        AppHost.idle(100);
        assertTrue(screen(controller.get()) instanceof HomeScreen);
    }
}
