package com.symebex.omg.push;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateUtils;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.symebex.omg.OMGApplication;
import com.symebex.omg.push.contingency.BackoffReceiver;
import com.symebex.omg.push.contingency.KeepAliveReceiver;
import com.symebex.omg.rx.SimpleObserver;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.POST;
import retrofit.http.Path;
import rx.Observer;

/**
 * Registers the device for push, first with GCM and then with the push server (Nemo), and
 * unregisters it the same way round. The step under way is stored as a {@link GCMState}; a failed
 * step stays pending and the backoff alarm (BackoffReceiver, then BackoffService) resumes exactly
 * that step. Once registered, a keep-alive alarm (KeepAliveReceiver, then KeepAliveService) sends
 * the registration id again now and then so the server keeps the device.
 * <p>
 * GCM and the push server are called on a background thread; observers, listeners and state
 * changes run on the main thread.
 */
public class NemoService {

    /**
     * The step that is pending, or COMPLETE when none is.
     */
    public enum GCMState {
        /**
         * Stored by name, so renaming a constant loses a pending step; state() then reads it as
         * COMPLETE.
         */
        GCM_PENDING, NEMO_PENDING, GCM_DELETE_PENDING, NEMO_DELETE_PENDING, COMPLETE
    }

    /**
     * Stored with the registration id; MainActivity and UpgradeReceiver register again when the
     * stored version differs.
     */
    public static final int REGISTRATION_VERSION = 49;

    private static final String DEFAULT_PUSH_SERVER_URL = "https://push.news-site.example";

    /**
     * These are the SharedPreferences keys. Changing one orphans the value already stored under
     * the old key.
     */
    private static final String PUSH_SERVER_URL = "push-server-url";
    private static final String STATE = "GCM-registration-state";
    private static final String REGISTRATION_ID = "GCM-registration-id";
    private static final String VERSION = "GCM-registration-version";
    private static final String ITERATION = "GCM-state-iteration";

    private static final String ACTION_BACKOFF = "com.symebex.omg.push.BACKOFF";
    private static final String ACTION_KEEP_ALIVE = "com.symebex.omg.push.KEEP_ALIVE";

    /**
     * The push server's Google project number, which GCM registers us for.
     */
    private static final String GCM_SENDER_ID = "000000000000";
    private static final String PLATFORM = "android";

    /**
     * This is the cap on the backoff wait, in minutes.
     */
    private static final int MAX_BACKOFF_MINUTES = 60;
    private static final long KEEP_ALIVE_INTERVAL = AlarmManager.INTERVAL_DAY;
    private static final long KEEP_ALIVE_RETRY = AlarmManager.INTERVAL_HOUR;

    /**
     * One thread, so the steps run in the order they were asked for.
     */
    private static final Executor BACKGROUND = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "NemoService");
            // A daemon thread does not keep the process alive just because this executor is idle.
            thread.setDaemon(true);
            return thread;
        }
    });

    /**
     * The push server's API: adding a device it already has keeps it alive.
     */
    interface NemoAPI {
        @POST("/devices")
        SingleDeviceReturn addDevice(@Body Device device);

        @DELETE("/devices/{registrationId}")
        SingleDeviceReturn deleteDevice(@Path("registrationId") String registrationId);
    }

    private final SharedPreferences prefs;
    private final Context context;
    private final Handler mainThread = new Handler(Looper.getMainLooper());

    /**
     * Completes registration once the push server has the device, or arms the backoff when it
     * could not be reached. Acts only while NEMO_PENDING is the pending step.
     */
    public final Observer<SingleDeviceReturn> ADD_DEVICE_LISTENER = new SimpleObserver<SingleDeviceReturn>() {
        @Override
        public void onNext(SingleDeviceReturn added) {
            // A late answer that arrives after the user has switched to unregistering is ignored.
            if (isPending(GCMState.NEMO_PENDING)) {
                complete(true);
            }
        }

        @Override
        public void onError(Throwable e) {
            if (isPending(GCMState.NEMO_PENDING)) {
                retryLater();
            }
        }
    };

    /**
     * Forgets the registration once the push server has dropped the device, or arms the backoff
     * when it could not be reached. Acts only while NEMO_DELETE_PENDING is the pending step.
     */
    public final Observer<SingleDeviceReturn> DELETE_DEVICE_LISTENER = new SimpleObserver<SingleDeviceReturn>() {
        @Override
        public void onNext(SingleDeviceReturn deleted) {
            if (isPending(GCMState.NEMO_DELETE_PENDING)) {
                // With the id gone, setupAlarms no longer arms a keep-alive.
                prefs.edit().remove(REGISTRATION_ID).remove(VERSION).apply();
                complete(false);
            }
        }

        @Override
        public void onError(Throwable e) {
            if (isPending(GCMState.NEMO_DELETE_PENDING)) {
                retryLater();
            }
        }
    };

    public NemoService(SharedPreferences prefs, Context context) {
        this.prefs = prefs;
        this.context = applicationContext(context);
    }

    /**
     * Arms the backoff alarm when a step is pending, or the keep-alive alarm when the device is
     * registered, unless that alarm is armed already.
     */
    public static void setupAlarms(Context context) {
        Context applicationContext = applicationContext(context);
        SharedPreferences prefs = applicationContext.getSharedPreferences(OMGApplication.PREFS_FILE, Context.MODE_PRIVATE);

        // Meant to be called whenever alarms may have been lost. FLAG_NO_CREATE returns null when
        // no matching alarm exists, so an armed one is never pushed later.
        if (state(prefs) != GCMState.COMPLETE) {
            if (alarm(applicationContext, BackoffReceiver.class, ACTION_BACKOFF, PendingIntent.FLAG_NO_CREATE) == null) {
                armBackoff(applicationContext, prefs.getInt(ITERATION, 0));
            }
        } else if (!"".equals(prefs.getString(REGISTRATION_ID, ""))) {
            if (alarm(applicationContext, KeepAliveReceiver.class, ACTION_KEEP_ALIVE, PendingIntent.FLAG_NO_CREATE) == null) {
                startKeepAlive(applicationContext, false);
            }
        }
    }

    /**
     * (Re)schedules the daily keep-alive broadcast; a retry after a failed keep-alive comes after
     * an hour instead of a day.
     */
    public static void startKeepAlive(Context context, boolean isRetry) {
        Context applicationContext = applicationContext(context);
        long firstRun = System.currentTimeMillis() + (isRetry ? KEEP_ALIVE_RETRY : KEEP_ALIVE_INTERVAL);
        AlarmManager alarmManager = (AlarmManager) applicationContext.getSystemService(Context.ALARM_SERVICE);
        // FLAG_UPDATE_CURRENT reuses the same PendingIntent. This call therefore replaces the
        // earlier schedule instead of adding a second one.
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, firstRun, KEEP_ALIVE_INTERVAL,
                alarm(applicationContext, KeepAliveReceiver.class, ACTION_KEEP_ALIVE, PendingIntent.FLAG_UPDATE_CURRENT));
    }

    /**
     * Registers with GCM, stores the registration id and version, then adds the device to the
     * push server.
     *
     * @param resetIteration start the backoff from its first step (a fresh start by the user)
     * @param isRetry        this call is a backoff retry: it counts one more iteration, and the
     *                       wakeful intent belongs to BackoffReceiver
     * @param wakefulIntent  released when the work ends; may be null
     */
    public void startGCMRegistration(final GoogleCloudMessaging gcm, boolean resetIteration, boolean isRetry, final Intent wakefulIntent) {
        // The step is stored before the work starts. If the process dies mid-way, setupAlarms
        // still finds it pending and arms the backoff.
        startStep(GCMState.GCM_PENDING, resetIteration, isRetry);
        BACKGROUND.execute(new Runnable() {
            @Override
            public void run() {
                String registrationId = null;
                try {
                    // This call blocks on the network, which is why it runs on BACKGROUND.
                    registrationId = gcm.register(GCM_SENDER_ID);
                } catch (IOException e) {
                    Log.w("OMG!", "GCM registration failed: " + e.getMessage());
                }
                final String result = registrationId;
                mainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        gcmRegistered(result, wakefulIntent);
                    }
                });
            }
        });
    }

    /**
     * Unregisters from GCM, then deletes the device from the push server. The parameters are
     * those of {@link #startGCMRegistration}.
     */
    public void unregisterGCM(final GoogleCloudMessaging gcm, boolean resetIteration, boolean isRetry, final Intent wakefulIntent) {
        startStep(GCMState.GCM_DELETE_PENDING, resetIteration, isRetry);
        // A device on its way out needs no keep-alive
        cancelAlarm(context, KeepAliveReceiver.class, ACTION_KEEP_ALIVE);
        BACKGROUND.execute(new Runnable() {
            @Override
            public void run() {
                boolean unregistered = false;
                try {
                    gcm.unregister();
                    unregistered = true;
                } catch (IOException e) {
                    Log.w("OMG!", "GCM unregistration failed: " + e.getMessage());
                }
                final boolean result = unregistered;
                mainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        gcmUnregistered(result, wakefulIntent);
                    }
                });
            }
        });
    }

    /**
     * Sends the registration id to the push server, which adds the device or, when it has it,
     * keeps it alive. The observer hears the answer on the main thread.
     *
     * @param isKeepAlive a keep-alive leaves the registration state alone, and the wakeful intent
     *                    belongs to KeepAliveReceiver; otherwise NEMO_PENDING becomes the pending
     *                    step
     * @param isRetry     this call is a backoff retry and counts one more iteration
     */
    public void addDevice(final String registrationId, final boolean isKeepAlive, Observer<SingleDeviceReturn> observer, boolean isRetry, Intent wakefulIntent) {
        if (!isKeepAlive) {
            // A keep-alive leaves STATE alone, so it cannot overwrite a pending unregistration.
            startStep(GCMState.NEMO_PENDING, false, isRetry);
        }
        callServer(registrationId, false, observer, isKeepAlive, wakefulIntent);
    }

    /**
     * Deletes the device from the push server; a server that does not know it counts as done.
     * NEMO_DELETE_PENDING becomes the pending step. The parameters are those of
     * {@link #startGCMRegistration}.
     */
    public void deleteDevice(String registrationId, boolean resetIteration, Observer<SingleDeviceReturn> observer, boolean isRetry, Intent wakefulIntent) {
        startStep(GCMState.NEMO_DELETE_PENDING, resetIteration, isRetry);
        callServer(registrationId, true, observer, false, wakefulIntent);
    }

    private void gcmRegistered(String registrationId, Intent wakefulIntent) {
        // A null id means registration failed. Any stored id is kept.
        if (registrationId != null) {
            // Stored even if the user has turned push off since, so the unregistration knows what
            // to delete
            prefs.edit().putString(REGISTRATION_ID, registrationId).putInt(VERSION, REGISTRATION_VERSION).apply();
        }
        // The user changed course while GCM was working. Only the wake lock is released.
        if (!isPending(GCMState.GCM_PENDING)) {
            release(wakefulIntent, false);
        } else if (registrationId == null) {
            retryLater();
            release(wakefulIntent, false);
        } else {
            // The wakeful intent passes on here and is released once the server answers.
            addDevice(registrationId, false, ADD_DEVICE_LISTENER, false, wakefulIntent);
        }
    }

    private void gcmUnregistered(boolean unregistered, Intent wakefulIntent) {
        // This is read on the main thread, after the id has been stored by any registration that
        // ran earlier on BACKGROUND.
        String registrationId = prefs.getString(REGISTRATION_ID, "");
        if (!isPending(GCMState.GCM_DELETE_PENDING)) {
            release(wakefulIntent, false);
        } else if (!unregistered) {
            retryLater();
            release(wakefulIntent, false);
        } else if ("".equals(registrationId)) {
            // Never registered, so the push server has nothing to delete
            prefs.edit().remove(VERSION).apply();
            complete(false);
            release(wakefulIntent, false);
        } else {
            deleteDevice(registrationId, false, DELETE_DEVICE_LISTENER, false, wakefulIntent);
        }
    }

    private void callServer(final String registrationId, final boolean delete, final Observer<SingleDeviceReturn> observer,
                            final boolean isKeepAlive, final Intent wakefulIntent) {
        // The URL is read before the work is queued. A changed URL affects only later calls.
        final String serverUrl = prefs.getString(PUSH_SERVER_URL, DEFAULT_PUSH_SERVER_URL);
        BACKGROUND.execute(new Runnable() {
            @Override
            public void run() {
                SingleDeviceReturn answer = null;
                RuntimeException error = null;
                try {
                    NemoAPI api = new RestAdapter.Builder().setEndpoint(serverUrl).build().create(NemoAPI.class);
                    answer = delete ? api.deleteDevice(registrationId) : api.addDevice(new Device(registrationId, PLATFORM, null));
                } catch (RetrofitError e) {
                    // Deleting a device the server does not have has nothing left to do
                    if (!delete || (e.getResponse() == null) || (e.getResponse().getStatus() != HttpURLConnection.HTTP_NOT_FOUND)) {
                        error = e;
                    }
                } catch (RuntimeException e) {
                    error = e;
                }
                // This covers a 404 on delete and a response with no body. Either way the observer
                // still gets onNext.
                if ((error == null) && (answer == null)) {
                    answer = new SingleDeviceReturn(new Device(registrationId, PLATFORM, ""));
                }
                final SingleDeviceReturn result = answer;
                final RuntimeException failure = error;
                mainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (failure == null) {
                                observer.onNext(result);
                                observer.onCompleted();
                            } else {
                                Log.w("OMG!", "Push server call failed: " + failure.getMessage());
                                observer.onError(failure);
                            }
                        } finally {
                            release(wakefulIntent, isKeepAlive);
                        }
                    }
                });
            }
        });
    }

    private void startStep(GCMState step, boolean resetIteration, boolean isRetry) {
        SharedPreferences.Editor editor = prefs.edit().putString(STATE, step.name());
        // A reset takes precedence over isRetry. The iteration then starts again at 0, which means
        // a 1-minute wait.
        if (resetIteration) {
            editor.remove(ITERATION);
        } else if (isRetry) {
            editor.putInt(ITERATION, prefs.getInt(ITERATION, 0) + 1);
        }
        editor.apply();
    }

    private boolean isPending(GCMState step) {
        return state(prefs) == step;
    }

    /**
     * The pending step stays as it is and the backoff alarm resumes it.
     */
    private void retryLater() {
        armBackoff(context, prefs.getInt(ITERATION, 0));
    }

    private void complete(boolean registered) {
        // Clearing ITERATION means the next failure waits 1 minute again.
        prefs.edit().putString(STATE, GCMState.COMPLETE.name()).remove(ITERATION).apply();
        cancelAlarm(context, BackoffReceiver.class, ACTION_BACKOFF);
        if (registered) {
            startKeepAlive(context, false);
        } else {
            cancelAlarm(context, KeepAliveReceiver.class, ACTION_KEEP_ALIVE);
        }
    }

    /**
     * No stored state, or a name that no longer matches a constant, counts as COMPLETE.
     */
    private static GCMState state(SharedPreferences prefs) {
        try {
            return GCMState.valueOf(prefs.getString(STATE, GCMState.COMPLETE.name()));
        } catch (IllegalArgumentException e) {
            return GCMState.COMPLETE;
        }
    }

    /**
     * Waits 1, 2, 4, 8, 16, 32 and then 60 minutes for iterations 0, 1, 2 and on.
     */
    private static void armBackoff(Context context, int iteration) {
        // The shift is capped at 6 and negative counts are raised to 0, so a large count cannot
        // overflow or wrap the int shift. For example, iteration 3 gives 1 << 3 = 8 minutes, and
        // iteration 10 gives 1 << 6 = 64, capped to 60.
        int minutes = Math.min(1 << Math.min(Math.max(iteration, 0), 6), MAX_BACKOFF_MINUTES);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // MINUTE_IN_MILLIS is a long, so the product does not overflow an int.
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (minutes * DateUtils.MINUTE_IN_MILLIS),
                alarm(context, BackoffReceiver.class, ACTION_BACKOFF, PendingIntent.FLAG_UPDATE_CURRENT));
    }

    private static PendingIntent alarm(Context context, Class<?> receiver, String action, int flags) {
        Intent intent = new Intent(context, receiver).setAction(action);
        // The same receiver, action and request code 0 always name the same PendingIntent, which
        // is what lets FLAG_NO_CREATE find an armed alarm. Android 12 and later require a
        // mutability flag.
        return PendingIntent.getBroadcast(context, 0, intent, flags | PendingIntent.FLAG_IMMUTABLE);
    }

    private static void cancelAlarm(Context context, Class<?> receiver, String action) {
        PendingIntent pendingIntent = alarm(context, receiver, action, PendingIntent.FLAG_NO_CREATE);
        if (pendingIntent != null) {
            ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(pendingIntent);
            // Cancelled, so setupAlarms no longer finds it armed
            pendingIntent.cancel();
        }
    }

    /**
     * Null means no wake lock was taken. The wake lock is released through the receiver that
     * started the intent.
     */
    private static void release(Intent wakefulIntent, boolean isKeepAlive) {
        if (wakefulIntent != null) {
            if (isKeepAlive) {
                KeepAliveReceiver.completeWakefulIntent(wakefulIntent);
            } else {
                BackoffReceiver.completeWakefulIntent(wakefulIntent);
            }
        }
    }

    private static Context applicationContext(Context context) {
        // The application context is kept instead of an Activity. The given context is used as a
        // fallback when it has no application context.
        Context applicationContext = context.getApplicationContext();
        return applicationContext != null ? applicationContext : context;
    }
}
