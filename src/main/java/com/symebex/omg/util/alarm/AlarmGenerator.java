/*
 * Schedules and cancels the repeating background-refresh alarm, a broadcast PendingIntent for
 * "INTENT_BACKGROUND_REFRESH" with request code 0. generateAlarm sets up push alarms when push is
 * enabled. Then, only if that PendingIntent does not exist yet and auto-check is on, it schedules
 * an inexact repeating wakeup at the stored interval. updateAlarm cancels first so that a changed
 * interval takes effect. Any received broadcast re-runs generateAlarm.
 */
package com.symebex.omg.util.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.format.DateUtils;

import com.symebex.omg.Keys;
import com.symebex.omg.OMGApplication;
import com.symebex.omg.R;
import com.symebex.omg.push.NemoService;
import com.symebex.omg.util.Triplet;

import java.util.ArrayList;
import java.util.Calendar;

public class AlarmGenerator extends BroadcastReceiver {

  /**
   * Pairs an interval in minutes with a settings string resource and a list label. The same three
   * values are also passed up to Triplet.
   */
  public static class AlarmInterval extends Triplet<Integer, Integer, String> {
    public final int minutes;
    public final int settingsDisplay;
    public final String listDisplay;

    public AlarmInterval(Integer minutes, int settingsDisplay, String listDisplay) {
      super(minutes, settingsDisplay, listDisplay);
      this.minutes = minutes;
      this.settingsDisplay = settingsDisplay;
      this.listDisplay = listDisplay;
    }
  }

  /**
   * Only these minute values are accepted. A stored interval not in this list schedules nothing.
   */
  public static final ArrayList<AlarmInterval> alarmIntervals = new ArrayList<AlarmInterval>() {{
    add(new AlarmInterval(30, R.string.pref_autocheck_thirty_min, "30 Minutes"));
    add(new AlarmInterval(60, R.string.pref_autocheck_one_hour, "1 Hour"));
    add(new AlarmInterval(360, R.string.pref_autocheck_six_hours, "6 Hours"));
    add(new AlarmInterval(720, R.string.pref_autocheck_twelve_hours, "12 Hours"));
    add(new AlarmInterval(1440, R.string.pref_autocheck_twenty_four_hours, "24 Hours"));
  }};


  @Override
  public void onReceive(Context context, Intent intent) {
    // This is a no-op for the refresh alarm while its PendingIntent already exists.
    generateAlarm(context);
  }


  public static boolean isNotificationAlarmActive() {
    // FLAG_NO_CREATE returns null instead of creating a PendingIntent, so this only tests whether
    // one is still registered. It uses OMGApplication's context, not a passed-in one.
    return PendingIntent.getBroadcast(OMGApplication.getContext(), 0, new Intent("INTENT_BACKGROUND_REFRESH"), PendingIntent.FLAG_NO_CREATE) != null;
  }

  public static boolean isPushEnabled(Context context) {
    SharedPreferences preferences = context.getSharedPreferences(OMGApplication.PREFS_FILE, Context.MODE_PRIVATE);
    return preferences.getBoolean("push-notifications", false);
  }

  public static void generateAlarm(Context context) {

    if (isPushEnabled(context)) {
      NemoService.setupAlarms( context );
    }

    // are the alarms going already?
    if (!isNotificationAlarmActive()) {

      // Falls back to the given context when getApplicationContext returns null.
      Context applicationContext = context.getApplicationContext();
      if (applicationContext == null) {
        applicationContext = context;
      }

      SharedPreferences sharedPreferences = applicationContext.getSharedPreferences(OMGApplication.PREFS_FILE, Context.MODE_PRIVATE);
      if (sharedPreferences.getBoolean("com.symebex.omgubuntu.SettingsFragment.AUTO_CHECK", false)) {
        final int setting = sharedPreferences.getInt("auto-check-interval", Keys.PREF_AUTO_CHECK_INTERVAL_DEFAULT);

        // -1 marks no match. A stored 60 matches "1 Hour" and gives 60, while a stored 45 leaves
        // -1 and no alarm is set.
        int alarmMinutes = -1;
        for (AlarmInterval alarmInterval : alarmIntervals) {
          if (alarmInterval.minutes == setting) {
            alarmMinutes = alarmInterval.minutes;
            break;
          }
        }

        if (alarmMinutes != -1) {

          PendingIntent autoRefreshAlarmIntent = PendingIntent
              .getBroadcast(applicationContext, 0, new Intent("INTENT_BACKGROUND_REFRESH"),
                  PendingIntent.FLAG_UPDATE_CURRENT);

          // With a setting of 360, the first trigger is six hours from now. It then repeats about
          // every 360 * 60000 = 21,600,000 ms, and the system may shift it because it is inexact.
          Calendar calendar = Calendar.getInstance();
          calendar.setTimeInMillis(System.currentTimeMillis());
          calendar.add(Calendar.MINUTE, alarmMinutes);

          AlarmManager alarmManager = (AlarmManager) applicationContext.getSystemService(Context.ALARM_SERVICE);
          alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
              DateUtils.MINUTE_IN_MILLIS * alarmMinutes, autoRefreshAlarmIntent);
        }

      }
    }
  }

  public static void updateAlarm(Context context) {
    // Cancel must come first, because generateAlarm skips scheduling while the PendingIntent still
    // exists.
    cancelAlarm(context);
    generateAlarm(context);
  }

  public static void cancelAlarm(Context context) {
    Context applicationContext = context.getApplicationContext();
    if (applicationContext == null) {
      applicationContext = context;
    }

    Intent alarmIntent = new Intent("INTENT_BACKGROUND_REFRESH");

    AlarmManager alarmManager = (AlarmManager) applicationContext.getSystemService(Context.ALARM_SERVICE);
    // FLAG_UPDATE_CURRENT creates the PendingIntent if it is absent, so AlarmManager.cancel gets a
    // matching one. pendingIntent.cancel then removes it, so isNotificationAlarmActive reports
    // false and a later generateAlarm schedules again.
    PendingIntent pendingIntent = PendingIntent.getBroadcast(applicationContext, 0, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    alarmManager.cancel(pendingIntent);

    if (pendingIntent != null) {
      pendingIntent.cancel();
    }
  }


}
