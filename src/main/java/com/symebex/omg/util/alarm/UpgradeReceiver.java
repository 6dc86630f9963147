/*
 * On each broadcast, reschedules the refresh alarm through updateAlarm when auto-check is on.
 * Auto-check defaults to true here, unlike false in AlarmGenerator. When push is enabled, it
 * resets the stored GCM state if the registration version changed, then sets up push alarms again.
 */
package com.symebex.omg.util.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.symebex.omg.OMGApplication;
import com.symebex.omg.push.NemoService;

public class UpgradeReceiver extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {

    SharedPreferences prefs = context.getSharedPreferences(OMGApplication.PREFS_FILE, Context.MODE_PRIVATE);

    if (prefs.getBoolean("com.symebex.omgubuntu.SettingsFragment.AUTO_CHECK", true)) {
      AlarmGenerator.updateAlarm(context);
    }

    if (prefs.getBoolean("push-notifications", false)){

      // A stored registration version other than the current one resets the GCM state to pending
      // and clears the iteration count.
      if ( NemoService.REGISTRATION_VERSION != prefs.getInt("GCM-registration-version", 0 )){
        prefs.edit().putString( "GCM-registration-state", NemoService.GCMState.GCM_PENDING.name() ).remove( "GCM-state-iteration" ).apply();
      }

      NemoService.setupAlarms(context);
    }
  }
}
