package com.symebex.omg.push;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.google.android.gms.gcm.GoogleCloudMessaging;

/**
 * Turns a GCM push message, or the RETRY_PUSH broadcast PushService schedules, into a PushService
 * run under a wake lock. Both carry the same extras: "action" ("update" for one changed article,
 * "new" for new articles), "path" and "notificationPicture".
 */
public class PushNotificationReceiver extends WakefulBroadcastReceiver {

    /**
     * Only GCM receive broadcasts and the RETRY_PUSH broadcast get through; any other action is
     * ignored.
     */
    private static final String ACTION_GCM_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
    private static final String ACTION_RETRY_PUSH = "RETRY_PUSH";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ACTION_GCM_RECEIVE.equals(action)) {
            // Deleted-messages and send-error notices carry no push
            String messageType = GoogleCloudMessaging.getInstance(context).getMessageType(intent);
            if (!GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
                return;
            }
        } else if (!ACTION_RETRY_PUSH.equals(action)) {
            return;
        }

        Bundle extras = intent.getExtras();
        // A broadcast with no extras has no action to act on.
        if (extras == null) {
            return;
        }
        String pushAction = extras.getString("action");
        String path = extras.getString("path");
        // Only the two actions PushService knows are handled, and an update needs the article's
        // path
        if (!"new".equals(pushAction) && !("update".equals(pushAction) && (path != null) && !"".equals(path))) {
            return;
        }

        Intent pushService = new Intent(context, PushService.class);
        // PushService gets a boolean instead of the action string, and false means "new".
        pushService.putExtra("is-push-update", "update".equals(pushAction));
        // For "new" the path may be null or empty and is passed on as given.
        pushService.putExtra("push-path", path);
        pushService.putExtra("notification-picture", extras.getString("notificationPicture"));
        // The wake lock is held until PushService calls completeWakefulIntent with this intent.
        startWakefulService(context, pushService);
        // GCM delivers an ordered broadcast and reads this as handled; the retry alarm's is not
        // ordered and has no result to set
        if (isOrderedBroadcast()) {
            setResultCode(Activity.RESULT_OK);
        }
    }
}
