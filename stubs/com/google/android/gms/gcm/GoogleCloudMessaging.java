// Stand-in for Google Play services' GoogleCloudMessaging. Registration hands out a generated id
// that is kept per app (in a preferences file of its own) until unregister; both need a network
// connection, as GCM does. Push messages are intents that the caller delivers itself.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {

    /**
     * Message type of an ordinary push message.
     */
    public static final String MESSAGE_TYPE_MESSAGE = "gcm";

    private static final String STORE = "com.google.android.gms.gcm.registration";
    private static final String REGISTRATION_ID = "registration-id";

    private final Context context;

    private GoogleCloudMessaging(Context context) {
        this.context = context;
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        Context applicationContext = context.getApplicationContext();
        return new GoogleCloudMessaging(applicationContext != null ? applicationContext : context);
    }

    /**
     * Returns this app's registration id, creating one on the first call; the same id comes back
     * until unregister.
     */
    public String register(String... senderIds) throws IOException {
        if ((senderIds == null) || (senderIds.length == 0)) {
            throw new IllegalArgumentException("No senderIds");
        }
        checkConnected();
        // Sender ids are ignored beyond the check above, so any senders get the same stored id,
        // unlike GCM, which issues an id for the senders asked for.
        synchronized (GoogleCloudMessaging.class) {
            SharedPreferences store = context.getSharedPreferences(STORE, Context.MODE_PRIVATE);
            String registrationId = store.getString(REGISTRATION_ID, null);
            if (registrationId == null) {
                registrationId = "APA91b" + UUID.randomUUID().toString().replace("-", "");
                store.edit().putString(REGISTRATION_ID, registrationId).commit();
            }
            return registrationId;
        }
    }

    public void unregister() throws IOException {
        checkConnected();
        synchronized (GoogleCloudMessaging.class) {
            context.getSharedPreferences(STORE, Context.MODE_PRIVATE).edit().remove(REGISTRATION_ID).commit();
        }
    }

    /**
     * The message type of a received GCM intent ("message_type" extra, plain messages having
     * none), or null for an intent that is not a GCM message.
     */
    public String getMessageType(Intent intent) {
        if (!"com.google.android.c2dm.intent.RECEIVE".equals(intent.getAction())) {
            return null;
        }
        String messageType = intent.getStringExtra("message_type");
        return messageType != null ? messageType : MESSAGE_TYPE_MESSAGE;
    }

    private void checkConnected() throws IOException {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity != null ? connectivity.getActiveNetworkInfo() : null;
        if ((network == null) || !network.isConnected()) {
            throw new IOException("SERVICE_NOT_AVAILABLE");
        }
    }
}
