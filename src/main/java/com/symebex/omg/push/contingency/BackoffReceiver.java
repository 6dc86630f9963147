/*
 * On any broadcast, starts BackoffService under a wake lock that the service must release; the
 * received intent's extras are not forwarded.
 */
package com.symebex.omg.push.contingency;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

public class BackoffReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent backoffService = new Intent(context, BackoffService.class);
        startWakefulService(context, backoffService);
    }

}
