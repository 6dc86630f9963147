/*
 * Re-registers the stored GCM registration id with the server so the device stays known to it. It
 * runs under the wake lock taken by KeepAliveReceiver. With no stored id there is nothing to
 * refresh, so the stored registration version is dropped and the lock released here. Otherwise
 * NemoService.addDevice receives the intent so it can release the lock. Its observer records the
 * time of a successful refresh and schedules another keep alive on failure.
 */
package com.symebex.omg.push.contingency;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.symebex.omg.OMGApplication;
import com.symebex.omg.push.NemoService;
import com.symebex.omg.push.SingleDeviceReturn;
import com.symebex.omg.rx.SimpleObserver;

import java.util.Date;

public class KeepAliveService extends IntentService {
    public KeepAliveService() {
        super("KeepAliveService");
    }

    @Override
    protected void onHandleIntent(final Intent intent) {
        final SharedPreferences prefs = getApplicationContext().getSharedPreferences(OMGApplication.PREFS_FILE, Context.MODE_PRIVATE);

        final String gcmRegistrationId = prefs.getString("GCM-registration-id", "");

        if ("".equals(gcmRegistrationId)) {
            // Nothing to keep alive...
            prefs.edit().remove("GCM-registration-version").apply();
            KeepAliveReceiver.completeWakefulIntent(intent);

        } else {

            final NemoService api = new NemoService(prefs, getApplicationContext());

            // The intent lets the call release KeepAliveReceiver's wake lock when it finishes.
            api.addDevice(gcmRegistrationId, true, new SimpleObserver<SingleDeviceReturn>() {
                @Override
                public void onNext(SingleDeviceReturn s) {
                    // Stored as epoch milliseconds, the time of the latest successful refresh.
                    prefs.edit().putLong("GCM-nemo-last-keep-alive", new Date().getTime()).apply();
                }

                // A failed keep alive is not fatal; schedule another one
                @Override
                public void onError(Throwable e) {
                    NemoService.startKeepAlive(getApplicationContext(), true);
                }
            }, false, intent);

        }
    }
}
