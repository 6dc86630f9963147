/*
 * Robolectric tests of push registration, run against a local PushServer stub whose URL is written
 * to the app's shared preferences before each test. Each test acts through the settings row and
 * its confirm dialog, a broadcast or a fired alarm. It then reads the registration state, id and
 * version back from SharedPreferences, and checks the stub's device map and the BACKOFF and
 * KEEP_ALIVE alarms. Alarm lookup, firing and service running come from PushTest's static helpers.
 * resume() and keepAlive() pair a trigger with running the IntentService it starts, because the
 * flow only moves on once that service has run.
 */
package com.symebex.omg;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.NetworkInfo;
import android.os.PowerManager;
import android.view.View;

import com.symebex.omg.push.contingency.BackoffService;
import com.symebex.omg.push.contingency.KeepAliveService;
import com.symebex.stubs.NewsServer;
import com.symebex.stubs.PushServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPowerManager;

import static com.symebex.omg.PushTest.alarm;
import static com.symebex.omg.PushTest.connectivity;
import static com.symebex.omg.PushTest.fire;
import static com.symebex.omg.PushTest.runService;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushRegistrationTest {
    /**
     * Alarm actions, matched by PushTest.alarm against the saved intent of each scheduled
     * PendingIntent.
     */
    private static final String BACKOFF = "com.symebex.omg.push.BACKOFF";
    private static final String KEEP_ALIVE = "com.symebex.omg.push.KEEP_ALIVE";

    private NewsServer news;
    private PushServer push;
    private SharedPreferences prefs;

    @Before public void setUp() throws Exception {
        news = AppHost.startNewsServer();
        push = new PushServer();
        push.start();
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences(OMGApplication.PREFS_FILE, Context.MODE_PRIVATE);
        // All registration traffic in these tests goes to this stub rather than a real push
        // server.
        prefs.edit().putString("push-server-url", push.url()).commit();
    }

    @After public void tearDown() {
        push.stop();
        news.stop();
    }

    @Test public void pushRowRegistersAfterConfirmingAndUnregisters() throws Exception {
        View row = openPushRow();
        row.performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming registers the device: the state becomes COMPLETE, the stub lists the stored
        // id, version 49 is recorded and a keep-alive alarm is armed.
        AppHost.idleUntil(() -> "COMPLETE".equals(state()));
        String id = prefs.getString("GCM-registration-id", null);
        assertTrue(push.devices().containsKey(id));
        assertEquals(49, prefs.getInt("GCM-registration-version", 0));
        assertNotNull(alarm(KEEP_ALIVE));

        // A second click on the now enabled row unregisters without a dialog: the device leaves
        // the stub, the id is removed and the keep-alive alarm is cancelled.
        row.performClick();
        AppHost.idleUntil(() -> "COMPLETE".equals(state()));
        assertTrue(push.devices().isEmpty());
        assertFalse(prefs.contains("GCM-registration-id"));
        assertNull(alarm(KEEP_ALIVE));
    }

    @Test public void eachFailedStepStaysPendingAndTheBackoffResumesIt() throws Exception {
        View row = openPushRow();
        NetworkInfo online = connectivity().getActiveNetworkInfo();
        // With no active network the first step fails, leaving the state at GCM_PENDING with a
        // backoff alarm about one minute out.
        shadowOf(connectivity()).setActiveNetworkInfo(null);
        row.performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertBackoff("GCM_PENDING", 1);

        shadowOf(connectivity()).setActiveNetworkInfo(online);
        // With the network back but the stub failing, the flow reaches NEMO_PENDING and the
        // backoff grows from one to two minutes.
        push.setFailing(true);
        resume();
        assertBackoff("NEMO_PENDING", 2);

        push.setFailing(false);
        resume();
        // Once both steps succeed, no backoff alarm remains.
        AppHost.idleUntil(() -> "COMPLETE".equals(state()));
        assertTrue(push.devices().containsKey(prefs.getString("GCM-registration-id", null)));
        assertNull(alarm(BACKOFF));

        // Unregistering goes through the same two steps in order, GCM_DELETE_PENDING then
        // NEMO_DELETE_PENDING, and its backoff starts again at one minute.
        shadowOf(connectivity()).setActiveNetworkInfo(null);
        row.performClick();
        assertBackoff("GCM_DELETE_PENDING", 1);

        shadowOf(connectivity()).setActiveNetworkInfo(online);
        push.setFailing(true);
        resume();
        assertBackoff("NEMO_DELETE_PENDING", 2);

        push.setFailing(false);
        resume();
        AppHost.idleUntil(() -> "COMPLETE".equals(state()));
        assertTrue(push.devices().isEmpty());
        assertNull(alarm(BACKOFF));
    }

    @Test public void keepAliveResendsTheIdOrSchedulesAnother() throws Exception {
        // A stored id is all a keep-alive needs; on success the stub lists that id and the time of
        // the last keep-alive is saved.
        prefs.edit().putString("GCM-registration-id", "APA91b-device").commit();
        keepAlive();
        // The receiver's wake lock is held until the push server has answered
        PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(wakeLock.isHeld());
        AppHost.idleUntil(() -> prefs.contains("GCM-nemo-last-keep-alive"));
        assertTrue(push.devices().containsKey("APA91b-device"));
        // Released only after the stub has answered, which the saved keep-alive time shows.
        assertFalse(wakeLock.isHeld());

        // A failed keep-alive is followed by a KEEP_ALIVE alarm about 60 minutes ahead; the 0.2
        // minute tolerance allows 12 seconds either way.
        push.setFailing(true);
        keepAlive();
        AppHost.idleUntil(() -> alarm(KEEP_ALIVE) != null);
        assertEquals(60, (alarm(KEEP_ALIVE).getTriggerAtMs() - System.currentTimeMillis()) / 60000.0, 0.2);
    }

    @Test public void appStartAndUpgradeRegisterAgainUnlessTheVersionIs49() throws Exception {
        // Seeds a completed registration at version 49 with push enabled.
        prefs.edit().putBoolean("push-notifications", true).putString("GCM-registration-id", "APA91b-old")
                .putInt("GCM-registration-version", 49).putString("GCM-registration-state", "COMPLETE").commit();
        // A package upgrade at version 49 leaves the state COMPLETE and schedules no backoff.
        upgrade();
        assertEquals("COMPLETE", state());
        assertNull(alarm(BACKOFF));

        // At version 48, starting MainActivity restarts registration from GCM_PENDING; once it
        // completes, the version is 49 again and the stub knows the new id.
        prefs.edit().putInt("GCM-registration-version", 48).commit();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertBackoff("GCM_PENDING", 1);
        resume();
        AppHost.idleUntil(() -> "COMPLETE".equals(state()));
        assertEquals(49, prefs.getInt("GCM-registration-version", 0));
        assertTrue(push.devices().containsKey(prefs.getString("GCM-registration-id", null)));

        // The upgrade broadcast does the same as the app start for version 48.
        prefs.edit().putInt("GCM-registration-version", 48).commit();
        upgrade();
        assertBackoff("GCM_PENDING", 1);
    }

    /**
     * Opens Settings from the sidebar in a new MainActivity and returns the push row once it has
     * been inflated.
     */
    private View openPushRow() throws Exception {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHost.openFromSidebar(activity, R.id.sidebar_view_settings);
        AppHost.idleUntil(() -> activity.findViewById(R.id.settings_push_notifications_container) != null);
        return activity.findViewById(R.id.settings_push_notifications_container);
    }

    /**
     * Waits for the BACKOFF alarm, then checks the state and how far ahead the alarm is in
     * minutes. For example, a trigger 61,000 ms from now gives 1.0167, which is within 0.2 of 1.
     */
    private void assertBackoff(String state, int minutes) throws Exception {
        AppHost.idleUntil(() -> alarm(BACKOFF) != null);
        assertEquals(state, state());
        assertEquals(minutes, (alarm(BACKOFF).getTriggerAtMs() - System.currentTimeMillis()) / 60000.0, 0.2);
    }

    /**
     * The backoff alarm goes off: BackoffReceiver starts BackoffService.
     */
    private static void resume() {
        fire(alarm(BACKOFF));
        runService(BackoffService.class);
    }

    /**
     * Sends KEEP_ALIVE as the alarm would, then runs the KeepAliveService it starts; runService
     * fails if none was started.
     */
    private static void keepAlive() {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(KEEP_ALIVE));
        runService(KeepAliveService.class);
    }

    /**
     * Unlike resume and keepAlive, this runs no IntentService afterwards.
     */
    private static void upgrade() {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));
        AppHost.idle(10);
    }

    /**
     * Reads the current registration step; null when none is stored.
     */
    private String state() {
        return prefs.getString("GCM-registration-state", null);
    }
}
