/*
 * Starts KeepAliveService under a wake lock for each broadcast, and reports RESULT_OK to the
 * sender of an ordered broadcast.
 */
package com.symebex.omg.push.contingency;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

public class KeepAliveReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent keepAliveService = new Intent(context, KeepAliveService.class);
        startWakefulService(context, keepAliveService);
        setResultCode(Activity.RESULT_OK);
    }

}
