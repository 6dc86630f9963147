/*
 * Robolectric tests of push message handling. push() delivers a GCM RECEIVE broadcast, then
 * runService runs the PushService it started, and the tests check stored articles, posted
 * notifications, wake locks and the RETRY_PUSH alarm. Failures are produced by clearing the active
 * network through the ConnectivityManager shadow or by stopping the NewsServer stub. The static
 * helpers runService, alarm, fire and connectivity are also used by PushRegistrationTest.
 */
package com.symebex.omg;

import android.app.AlarmManager;
import android.app.Application;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.PowerManager;

import com.symebex.omg.data.Article;
import com.symebex.omg.data.ArticleDataSource;
import com.symebex.omg.push.PushService;
import com.symebex.stubs.NewsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowPowerManager;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private NewsServer server;
    private ArticleDataSource articles;

    @Before public void setUp() throws Exception {
        server = AppHost.startNewsServer();
        // Opened on OMGApplication.db(), so the test reads what PushService stores.
        articles = new ArticleDataSource(OMGApplication.db());
    }

    @After public void tearDown() {
        server.stop();
    }

    @Test public void updatePushStoresAndNotifiesTheArticle() throws Exception {
        Article pushed = server.getArticles().get(3);
        push("update", pushed.getPath());
        // The receiver's wake lock is held until the fetched article is stored and notified
        PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(wakeLock.isHeld());
        AppHost.idleUntil(() -> !notifications().isEmpty());
        assertEquals(pushed.getTitle(), notifications().get(0).extras.getString(Notification.EXTRA_TEXT));
        assertNotNull(articles.getArticle(pushed.getPath()));
        assertFalse(wakeLock.isHeld());
        // The fetch is over, so PushService stops its SpiceManager, which unbinds it
        AppHost.idleUntil(() -> !shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().isEmpty());
    }

    @Test public void newPushStoresTheLatestAndNotifiesThemTogether() throws Exception {
        // A new push with no path stores the served articles at indices 0 to 17 but not 18, and
        // posts a single notification showing the newest title.
        push("new", null);
        AppHost.idleUntil(() -> !notifications().isEmpty());
        assertNotNull(articles.getArticle(server.getArticles().get(17).getPath()));
        assertNull(articles.getArticle(server.getArticles().get(18).getPath()));
        assertEquals(1, notifications().size());
        assertEquals(server.getArticles().get(0).getTitle(), notifications().get(0).extras.getString(Notification.EXTRA_TEXT));
    }

    @Test public void failedPushesRetryOnTheLadderAndSuccessResetsIt() throws Exception {
        NetworkInfo online = connectivity().getActiveNetworkInfo();
        shadowOf(connectivity()).setActiveNetworkInfo(null);
        push("new", null);
        // Each failed attempt schedules the next retry on the ladder 1, 5, 15, 30, 60 minutes,
        // which stays at 60 once reached, and each alarm must fall within 10 seconds of its step.
        // Firing the alarm and running PushService again makes the next failing attempt.
        for (int minutes : new int[]{1, 5, 15, 30, 60, 60}) {
            ScheduledAlarm retry = alarm("RETRY_PUSH");
            assertEquals(minutes * 60000L, retry.getTriggerAtMs() - System.currentTimeMillis(), 10000);
            fire(retry);
            runService(PushService.class);
        }
        // The sixth failure left one more alarm pending; with the network back that attempt
        // succeeds and no retry remains.
        shadowOf(connectivity()).setActiveNetworkInfo(online);
        fire(alarm("RETRY_PUSH"));
        runService(PushService.class);
        AppHost.idleUntil(() -> !notifications().isEmpty());
        assertNull(alarm("RETRY_PUSH"));

        // A later failure starts again at one minute, which shows that the success reset the
        // ladder.
        server.stop();
        push("update", "/2014/05/a-later-story");
        AppHost.idleUntil(() -> alarm("RETRY_PUSH") != null);
        assertEquals(60000L, alarm("RETRY_PUSH").getTriggerAtMs() - System.currentTimeMillis(), 10000);
    }

    @Test public void pushesThatCannotSucceedAreNotRetried() throws Exception {
        Article stored = server.getArticles().get(0);
        // An update for an article already stored schedules no retry, even while offline.
        articles.createArticle(stored, true);
        NetworkInfo online = connectivity().getActiveNetworkInfo();
        shadowOf(connectivity()).setActiveNetworkInfo(null);
        push("update", stored.getPath());
        assertNull(alarm("RETRY_PUSH"));

        shadowOf(connectivity()).setActiveNetworkInfo(online);
        // A fetch for a path the server does not have fails without scheduling a retry.
        push("update", "/2014/01/no-such-article");
        // On a failed fetch PushService first stops its SpiceManager, which unbinds it
        AppHost.idleUntil(() -> !shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().isEmpty());
        assertNull(alarm("RETRY_PUSH"));
    }

    /**
     * Delivers a GCM message as GCM does, then runs the PushService it starts.
     */
    private static void push(String action, String path) {
        // The category is the app's package; a null path is put as a null extra.
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory("com.symebex.omg")
                .putExtra("action", action).putExtra("path", path);
        RuntimeEnvironment.getApplication().sendBroadcast(message);
        runService(PushService.class);
    }

    /**
     * Lets the broadcast run, then takes started-service intents in order, discarding those for
     * other classes, until one for the given type turns up. It then creates the service and calls
     * handleIntent on the test thread, so the service's work happens synchronously. Fails with the
     * class name if no matching service was started.
     */
    static void runService(Class<? extends IntentService> type) {
        AppHost.idle(10);
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (intent != null && !type.getName().equals(intent.getComponent().getClassName()));
        assertNotNull(type.getSimpleName() + " was not started", intent);
        Robolectric.buildIntentService(type, intent).create().handleIntent();
    }

    /**
     * Returns the first scheduled alarm whose PendingIntent's saved intent has this action, or
     * null if there is none.
     */
    static ScheduledAlarm alarm(String action) {
        for (ScheduledAlarm alarm : shadowOf(alarmManager()).getScheduledAlarms()) {
            if (action.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                return alarm;
            }
        }
        return null;
    }

    /**
     * Delivers the alarm's PendingIntent as if it had gone off; the service this starts still has
     * to be run with runService.
     */
    static void fire(ScheduledAlarm alarm) {
        shadowOf(alarmManager()).fireAlarm(alarm);
    }

    static ConnectivityManager connectivity() {
        return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    private static AlarmManager alarmManager() {
        return (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * All notifications posted through the shadow NotificationManager.
     */
    private static List<Notification> notifications() {
        Application app = RuntimeEnvironment.getApplication();
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }
}
