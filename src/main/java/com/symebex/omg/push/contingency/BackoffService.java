/*
 * Resumes whichever registration step the stored GCM state says is pending, when an alarm
 * delivered through BackoffReceiver fires. GCM registration and unregistration go to
 * GoogleCloudMessaging through NemoService. Adding or deleting the device with the server needs
 * the stored registration id. Each NemoService call gets the received intent so it can release
 * BackoffReceiver's wake lock. Every other branch releases the lock here.
 */
package com.symebex.omg.push.contingency;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.symebex.omg.OMGApplication;
import com.symebex.omg.push.NemoService;

public class BackoffService extends IntentService {
    public BackoffService() {
        super("GCMBackoffService");
    }

    @Override
    protected void onHandleIntent(final Intent intent) {
        SharedPreferences prefs = getApplicationContext().getSharedPreferences(OMGApplication.PREFS_FILE, Context.MODE_PRIVATE);
        // An absent state defaults to COMPLETE, which matches no pending case and falls through to
        // the last branch.
        String state = prefs.getString("GCM-registration-state", NemoService.GCMState.COMPLETE.name());

        final NemoService nemo = new NemoService(prefs, getApplicationContext());

        if (NemoService.GCMState.GCM_PENDING.name().equals(state)) {
            nemo.startGCMRegistration(GoogleCloudMessaging.getInstance(getApplicationContext()), false, true, intent);
        } else if (NemoService.GCMState.NEMO_PENDING.name().equals(state)) {
            String gcmRegistrationId = prefs.getString("GCM-registration-id", "");
            // Without a stored registration id there is nothing to send, so only the wake lock is
            // released.
            if (!"".equals(gcmRegistrationId)) {
                nemo.addDevice(gcmRegistrationId, false, nemo.ADD_DEVICE_LISTENER, true, intent);
            } else {
                BackoffReceiver.completeWakefulIntent(intent);
            }
        } else if (NemoService.GCMState.GCM_DELETE_PENDING.name().equals(state)) {
            // The delete branches mirror the add branches: GCM first, then the server call, which
            // also needs the stored id.
            nemo.unregisterGCM(GoogleCloudMessaging.getInstance(getApplicationContext()), false, true, intent);
        } else if (NemoService.GCMState.NEMO_DELETE_PENDING.name().equals(state)) {
            String gcmRegistrationId = prefs.getString("GCM-registration-id", "");
            if (!"".equals(gcmRegistrationId)) {
                nemo.deleteDevice(gcmRegistrationId, false, nemo.DELETE_DEVICE_LISTENER, true, intent);
            } else {
                BackoffReceiver.completeWakefulIntent(intent);
            }
        } else {
            // COMPLETE or any unknown state has no pending work, so only the wake lock is
            // released.
            BackoffReceiver.completeWakefulIntent(intent);
        }

    }
}
