/*
 * Drives the background refresh end to end under Robolectric, against a stub NewsServer that setUp
 * starts for every test after turning auto-check on. Each test writes preferences, then sends a
 * broadcast or fires the alarm. Robolectric only records started services, so the started
 * BackgroundRefreshService is built and run by hand. refreshAlarm picks the refresh alarm out of
 * the shadow AlarmManager's schedule, and runRefresh chains broadcast, idling and the service run.
 * Fetches are checked through the server's request count, and results through the notification
 * shadow and the article store.
 */
package com.symebex.omg;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.symebex.omg.data.ArticleDataSource;
import com.symebex.omg.util.alarm.AlarmGenerator;
import com.symebex.omg.util.alarm.BackgroundRefreshService;
import com.symebex.stubs.NewsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The INTENT_BACKGROUND_REFRESH alarm, armed at boot and on upgrade, runs AlarmReceiver and
 * BackgroundRefreshService, which fetches, stores and notifies.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundRefreshTest {
    /**
     * Auto-check switch in the app's preferences; setUp sets it true, and one test turns it off to
     * check that the alarm cancels itself.
     */
    static final String AUTO_CHECK = "com.symebex.omgubuntu.SettingsFragment.AUTO_CHECK";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Same preferences file the app reads; every write in these tests uses commit, so the value is
     * stored before the broadcast that reads it is sent.
     */
    private final SharedPreferences prefs = app.getSharedPreferences(OMGApplication.PREFS_FILE, Context.MODE_PRIVATE);
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    private NewsServer server;

    /**
     * The server must be up before any refresh runs, or the service's fetch has nothing to reach.
     */
    @Before public void setUp() throws Exception {
        server = AppHost.startNewsServer();
        prefs.edit().putBoolean(AUTO_CHECK, true).commit();
    }

    @After public void tearDown() {
        server.stop();
    }

    /**
     * The armed INTENT_BACKGROUND_REFRESH alarm, or null.
     */
    static ScheduledAlarm refreshAlarm() {
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        for (ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            // Matches on the action of the PendingIntent's saved intent, so other alarms the app
            // may schedule are skipped; the first match is returned.
            if ("INTENT_BACKGROUND_REFRESH".equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                return alarm;
            }
        }
        return null;
    }

    /**
     * Delivers the alarm's broadcast and runs the service that AlarmReceiver starts.
     */
    static void runRefresh() {
        Application app = RuntimeEnvironment.getApplication();
        // Clears the record of started services so runStartedService sees only the service this
        // broadcast starts, not one left by an earlier runRefresh in the same test.
        shadowOf(app).clearStartedServices();
        app.sendBroadcast(new Intent("INTENT_BACKGROUND_REFRESH"));
        AppHost.idle(10);
        runStartedService();
    }

    private static void runStartedService() {
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // If the receiver started nothing, started is null and this line throws, which fails the
        // test just as a wrong component would.
        assertEquals(BackgroundRefreshService.class.getName(), started.getComponent().getClassName());
        // Builds the IntentService from the recorded intent and calls handleIntent, which runs
        // onHandleIntent on the test thread.
        Robolectric.buildIntentService(BackgroundRefreshService.class, started).create().handleIntent();
    }

    @Test public void bootAndUpgradeArmTheAlarmWhoseRefreshStoresAndNotifies() throws Exception {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        AppHost.idle(10);
        ScheduledAlarm alarm = refreshAlarm();
        // No interval preference is set here, so the default schedule is expected to repeat every
        // hour.
        assertEquals(AlarmManager.INTERVAL_HOUR, alarm.getIntervalMs());

        // Fires the alarm's own PendingIntent, so the intent that was actually armed is the one
        // that reaches the receiver.
        alarm.operation.send();
        AppHost.idle(10);
        runStartedService();
        // The notification can appear after handleIntent returns, so the test waits for it rather
        // than asserting at once.
        AppHost.idleUntil(() -> !shadowOf(notifications).getAllNotifications().isEmpty());
        // The info text carries the count of new articles, 18 for the first feed page the stub
        // serves.
        assertEquals("18", shadowOf(notifications).getAllNotifications().get(0).extras.getString(Notification.EXTRA_INFO_TEXT));
        assertNotNull(new ArticleDataSource(OMGApplication.db()).getArticle(server.getArticles().get(0).getPath()));

        // Cancelling first proves that the package-replaced broadcast arms the alarm again, not
        // that it finds the one left by boot.
        AlarmGenerator.cancelAlarm(app);
        app.sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));
        AppHost.idle(10);
        assertNotNull(refreshAlarm());
    }

    @Test public void anIntervalNotInTheListArmsNothing() {
        // 45 minutes is not one of the accepted intervals, so boot must schedule nothing.
        prefs.edit().putInt("auto-check-interval", 45).commit();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        AppHost.idle(10);
        assertNull(refreshAlarm());
    }

    @Test public void withAutoCheckOffTheAlarmCancelsItselfAndFetchesNothing() {
        // The alarm is armed first so that its removal by the refresh can be observed.
        AlarmGenerator.generateAlarm(app);
        prefs.edit().putBoolean(AUTO_CHECK, false).commit();
        runRefresh();
        // Extra idling gives any late fetch time to reach the server before the request count is
        // read.
        AppHost.idle(100);
        assertNull(refreshAlarm());
        assertEquals(0, server.requestCount());
    }

    @Test public void wifiOnlyFetchesOnlyOnWifi() throws Exception {
        prefs.edit().putBoolean("com.symebex.omgubuntu.SettingsFragment.WIFI_ONLY", true).commit();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is mobile and Wi-Fi is reported disconnected, so with Wi-Fi only set
        // this first run must not fetch.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        runRefresh();

        // Now Wi-Fi is connected; the request count of 1 afterwards proves the first run made no
        // request.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        runRefresh();
        AppHost.idleUntil(() -> !shadowOf(notifications).getAllNotifications().isEmpty());
        assertEquals(1, server.requestCount());
    }

    @Test public void withNotificationsOffNewArticlesAreStoredButNotNotified() throws Exception {
        prefs.edit().putBoolean("com.symebex.omgubuntu.SettingsFragment.NOTIFICATIONS_ENABLED", false).commit();
        runRefresh();
        // The service records the oldest new article just before it decides whether to notify.
        String oldest = server.getArticles().get(17).getPath();
        AppHost.idleUntil(() -> oldest.equals(prefs.getString("last-notified-path", null)));
        // Idles a little longer so that a notification, if one were posted, would appear before
        // the emptiness check.
        AppHost.idle(100);
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        assertNotNull(new ArticleDataSource(OMGApplication.db()).getArticle(oldest));
    }
}
