/*
 * Hands every received broadcast to BackgroundRefreshService through startWakefulService. The
 * device stays awake until that service passes the same intent back to completeWakefulIntent.
 */
package com.symebex.omg.util.alarm;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

public class AlarmReceiver extends WakefulBroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {
        /*
         * startWakefulService holds a wake lock until the service
		 * calls completeWakefulIntent.
		 */

    Intent backgroundIntentService = new Intent(context, BackgroundRefreshService.class);
    startWakefulService(context, backgroundIntentService);
  }

}
