/*
 * Robolectric tests of the Settings screen opened from MainActivity's sidebar. Each test clicks
 * rows of the SettingsView, then checks checkbox states, row texts and colours, the keys written
 * to SharedPreferences and the refresh alarm. click and pick let queued work run after each
 * action, so the next assertion sees its effect. The activity controller is kept so that a test
 * can end this activity and start a new one that reads the saved values.
 */
package com.symebex.omg;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.TextView;

import com.symebex.omg.views.HomeView;
import com.symebex.omg.views.SettingsView;
import com.symebex.stubs.NewsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Settings screen, reached from the sidebar.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private NewsServer server;
    private ActivityController<MainActivity> controller;
    private SharedPreferences prefs;
    private SettingsView settings;

    @Before public void setUp() throws Exception {
        server = AppHost.startNewsServer();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        prefs = activity.getSharedPreferences(OMGApplication.PREFS_FILE, Context.MODE_PRIVATE);
        AppHost.openFromSidebar(activity, R.id.sidebar_view_settings);
        // Found by type anywhere under the decor view; the helpers below reach rows through it by
        // id.
        settings = AppHost.find(activity.getWindow().getDecorView(), SettingsView.class);
    }

    @After public void tearDown() {
        server.stop();
    }

    private boolean checked(int id) {
        return ((CheckBox) settings.findViewById(id)).isChecked();
    }

    private TextView text(int id) {
        return (TextView) settings.findViewById(id);
    }

    private void click(int id) {
        settings.findViewById(id).performClick();
        AppHost.idle(10);
    }

    /**
     * Chooses the item at this index in the most recent list dialog, such as the startup screen or
     * interval choice.
     */
    private void pick(int index) {
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(index);
        AppHost.idle(10);
    }

    @Test public void rowsShowAndSaveTheValuesTheAppReads() throws Exception {
        // Defaults on a fresh install: startup refresh on, start on Latest, automatic checks off,
        // notifications on, push off.
        assertTrue(checked(R.id.settings_startup_refresh_checkbox));
        assertEquals("Latest", text(R.id.settings_startup_screen_desc).getText().toString());
        assertFalse(checked(R.id.settings_autocheck_checkbox));
        assertTrue(checked(R.id.settings_notifications_checkbox));
        assertFalse(checked(R.id.settings_push_notifications_checkbox));

        // A click on a container row toggles its checkbox and saves the opposite of the default
        // under the key the app reads.
        click(R.id.settings_startup_refresh_container);
        click(R.id.settings_notifications_container);
        assertFalse(prefs.getBoolean("com.symebex.omgubuntu.SettingsFragment.STARTUP_CHECK_ENABLED", true));
        assertFalse(prefs.getBoolean("com.symebex.omgubuntu.SettingsFragment.NOTIFICATIONS_ENABLED", true));

        // The push row asks for confirmation first; no registration state exists until the
        // dialog's positive button is clicked.
        click(R.id.settings_push_notifications_container);
        assertNull(prefs.getString("GCM-registration-state", null));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.idle(10);
        assertTrue(checked(R.id.settings_push_notifications_checkbox));
        String registering = prefs.getString("GCM-registration-state", null);
        assertNotNull(registering);
        // Turning push off saves false and moves the registration state away from the one that
        // registering wrote.
        click(R.id.settings_push_notifications_container);
        assertFalse(prefs.getBoolean("push-notifications", true));
        assertNotEquals(registering, prefs.getString("GCM-registration-state", null));

        // Item 2 of the startup screen list is Starred; a new MainActivity, created after this one
        // is destroyed, opens its home pager on page 2.
        click(R.id.settings_startup_screen_container);
        pick(2);
        assertEquals("Starred", text(R.id.settings_startup_screen_desc).getText().toString());
        controller.get().finish();
        controller.pause().stop().destroy();
        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHost.idle(100);
        assertEquals(2, AppHost.find(next.getWindow().getDecorView(), HomeView.class).pager.getCurrentItem());
    }

    @Test public void autoCheckArmsTheAlarmAtThePickedIntervalAndOffCancelsIt() {
        // Grey_9 marks the rows that depend on automatic checks while those checks are off.
        int grey = settings.getResources().getColor(R.color.Grey_9);
        assertEquals(grey, text(R.id.settings_autocheck_interval_title).getCurrentTextColor());
        assertEquals(grey, text(R.id.settings_wifi_update_title).getCurrentTextColor());
        // A click on the Wi-Fi row while checks are off saves nothing.
        click(R.id.settings_wifi_update_container);
        assertFalse(prefs.contains("com.symebex.omgubuntu.SettingsFragment.WIFI_ONLY"));

        // Turning checks on arms the refresh alarm hourly, shows the interval and un-greys the
        // dependent rows; after that, the Wi-Fi row saves true.
        click(R.id.settings_autocheck_container);
        assertEquals(AlarmManager.INTERVAL_HOUR, BackgroundRefreshTest.refreshAlarm().getIntervalMs());
        assertEquals("Every hour", text(R.id.settings_autocheck_interval_desc).getText().toString());
        assertNotEquals(grey, text(R.id.settings_wifi_update_title).getCurrentTextColor());
        click(R.id.settings_wifi_update_container);
        assertTrue(prefs.getBoolean("com.symebex.omgubuntu.SettingsFragment.WIFI_ONLY", false));

        // Item 2 of the interval list is every 6 hours, and picking it reschedules the alarm at
        // that interval.
        click(R.id.settings_autocheck_interval_container);
        pick(2);
        assertEquals(6 * AlarmManager.INTERVAL_HOUR, BackgroundRefreshTest.refreshAlarm().getIntervalMs());
        assertEquals("Every 6 hours", text(R.id.settings_autocheck_interval_desc).getText().toString());

        // Turning checks off cancels the alarm and greys the dependent rows again.
        click(R.id.settings_autocheck_container);
        assertNull(BackgroundRefreshTest.refreshAlarm());
        assertEquals(grey, text(R.id.settings_autocheck_interval_title).getCurrentTextColor());
    }
}
