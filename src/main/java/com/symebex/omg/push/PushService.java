/*
 * Handles a push message by fetching articles from WordPress, storing them and posting
 * notifications, and schedules alarm-based retries when the fetch can't be done. onHandleIntent
 * reads the push extras. If the network is down it schedules a retry; otherwise it starts a spice
 * manager and fetches either the single pushed article (when the is-push-update flag is set) or
 * the latest article list. The request listeners stop the manager, reset the backoff, store the
 * results, refresh open article lists and notify if notifications are enabled. The backoff counter
 * lives in shared preferences because each IntentService run is short-lived.
 */
package com.symebex.omg.push;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.symebex.omg.BaseActivity;
import com.symebex.omg.Normalise;
import com.symebex.omg.OMGApplication;
import com.symebex.omg.data.Article;
import com.symebex.omg.data.ArticleDataSource;
import com.symebex.omg.data.Articles;
import com.symebex.omg.network.OhsoSpiceManager;
import com.symebex.omg.network.WordPressGetArticle;
import com.symebex.omg.network.WordPressGetLatestArticles;
import com.symebex.omg.network.WordPressSpiceService;
import com.symebex.omg.rx.SimpleObserver;
import com.symebex.omg.util.NetworkService;
import com.symebex.omg.util.Notifications;

import java.net.HttpURLConnection;
import java.util.Calendar;

import retrofit.RetrofitError;

public class PushService extends IntentService {

    /**
     * Shared-preferences key for the number of retries scheduled in a row; registerRetry reads it
     * to pick the delay and then increments it, and resetBackoff removes it.
     */
    @SuppressWarnings("HardCodedStringLiteral")
    private final String BACKOFF_ITERATION = "push-service-backoff-iteration";

    /**
     * Request code handed to the Play Services error dialog, so the activity's onActivityResult
     * can recognise the resolution result.
     */
    private static final int RESOLUTION_REQUEST = 9000;
    public PushService() {

        super("GCMPushService");

    }

    /**
     * Check the device to make sure it has the Google Play Services APK. If
     * it doesn't, display a dialog that allows users to download the APK from
     * the Google Play Store or enable it in the device's system settings.
     */
    @SuppressWarnings("unused")
    public static boolean checkPlayServices(Activity context) {
        // Returns true only when Play Services reports SUCCESS; both failure paths fall through to
        // return false.
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                // Only show this dialog if the activity has just started
                if (!(context instanceof BaseActivity) || ((BaseActivity) context).isJustStarted()) {
                    try {
                        GooglePlayServicesUtil.getErrorDialog(resultCode, context,
                                RESOLUTION_REQUEST).show();
                    } catch (WindowManager.BadTokenException ex) {
                        // Showing the dialog can throw this; don't crash
                    }
                }
            } else {
                Log.i("OMG!", "This device does not support Google Play services");
                // An unrecoverable error leaves the app nothing to offer, so the calling activity
                // is closed.
                context.finish();
            }
            return false;
        }
        return true;
    }

    @Override
    protected void onHandleIntent(final Intent intent) {

        Bundle extras = intent.getExtras();
        // The intent is expected to carry extras; a missing update flag defaults to fetching the
        // latest list.
        final boolean isUpdate = extras.getBoolean("is-push-update", false);
        final String path = extras.getString("push-path");
        final String bigPicture = extras.getString("notification-picture");

        final ArticleDataSource dataSource = new ArticleDataSource(OMGApplication.db());
        final SharedPreferences prefs = getSharedPreferences(OMGApplication.PREFS_FILE, Context.MODE_PRIVATE);

        NetworkService network = new NetworkService((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE), prefs);

        // Offline, nothing is fetched now; the work is handed to a later alarm, and the wake lock
        // is released straight away.
        if (!network.isNetworkAvailable()) {

            // Don't register a retry for updates we already have
            if (dataSource.getArticle(Normalise.articlePath(path)) == null) {
                registerRetry(isUpdate, path, bigPicture);
            }
            // The offline branch releases the wake lock itself because no request listener will
            // run to do it.
            PushNotificationReceiver.completeWakefulIntent(intent);

        } else {

            // A new manager is created for each push, and each listener stops it when its request
            // finishes.
            final SpiceManager spiceManager = new OhsoSpiceManager(WordPressSpiceService.class);
            if (!spiceManager.isStarted()) {
                spiceManager.start(this);
            }

            if (isUpdate) {

                spiceManager.execute(new WordPressGetArticle(Normalise.articlePath(path)), new RequestListener<Articles>() {
                    @Override
                    public void onRequestFailure(SpiceException spiceException) {
                        // The request is over, so the spice manager is stopped, as on success.
                        if (spiceManager.isStarted()) {
                            spiceManager.shouldStop();
                        }
                        // A 404 means the article isn't there, so retrying would not help; any
                        // other failure schedules a retry with the current backoff.
                        if (!NotFound(spiceException)) {
                            registerRetry(isUpdate, path, bigPicture);
                        }
                        PushNotificationReceiver.completeWakefulIntent(intent);
                    }

                    @Override
                    public void onRequestSuccess(Articles articles) {
                        if (spiceManager.isStarted()) {
                            spiceManager.shouldStop();
                        }
                        // Any successful fetch clears the backoff, so the next failure starts
                        // again at a one-minute delay.
                        resetBackoff();
                        if (articles.size() > 0) {
                            Article newArticle = articles.get(0);
                            // When createArticle returns true the article is treated as new and
                            // notified; otherwise it goes to updateOrAddArticle and no
                            // notification is shown.
                            if (dataSource.createArticle(newArticle, true)) {
                                // The last-notified path is written here only when none is stored
                                // yet.
                                if (prefs.getString("last-notified-path", null) == null) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    editor.putString("last-notified-path", newArticle.getPath());
                                    editor.apply();
                                }
                                // Open article lists are refreshed before the notification, so
                                // tapping it shows the stored article.
                                OMGApplication.refreshActiveArticleListsFromBackground();
                                if (prefs.getBoolean("com.symebex.omgubuntu.SettingsFragment.NOTIFICATIONS_ENABLED", true)) {
                                    // A non-empty picture extra selects the big-picture
                                    // notification; null or empty falls back to the plain single
                                    // one.
                                    if ((bigPicture != null) && !"".equals(bigPicture)) {
                                        new Notifications(PushService.this.getApplicationContext()).singleBigPicture(newArticle, bigPicture);
                                    } else {
                                        new Notifications(PushService.this.getApplicationContext()).single(newArticle);
                                    }
                                }
                            } else {
                                dataSource.updateOrAddArticle(newArticle);
                            }

                        }
                        // Reached for an empty result too, so the wake lock is released even when
                        // nothing was stored.
                        PushNotificationReceiver.completeWakefulIntent(intent);
                    }
                });

            } else {

                spiceManager.execute(new WordPressGetLatestArticles(), new RequestListener<Articles>() {
                    @Override
                    public void onRequestFailure(SpiceException spiceException) {
                        if (spiceManager.isStarted()) {
                            spiceManager.shouldStop();
                        }
                        if (!NotFound(spiceException)) {
                            registerRetry(isUpdate, path, bigPicture);
                        }
                        PushNotificationReceiver.completeWakefulIntent(intent);
                    }

                    @Override
                    public void onRequestSuccess(Articles articles) {
                        // Collects the articles the data source emits while storing the fetched
                        // list.
                        final Articles newArticles = new Articles();

                        if (spiceManager.isStarted()) {
                            spiceManager.shouldStop();
                        }
                        resetBackoff();

                        dataSource.createArticles(articles, new SimpleObserver<Article>() {
                            @Override
                            public void onNext(Article article) {
                                newArticles.add(article);
                            }

                            @Override
                            public void onCompleted() {
                                // With no emitted articles there is nothing to notify, and only
                                // the wake lock is released.
                                if (newArticles.size() > 0) {
                                    if (prefs.getString("last-notified-path", null) != null) {
                                        SharedPreferences.Editor editor = prefs.edit();
                                        // Takes the last emitted article; for example with three
                                        // emitted articles, the third one's path is stored.
                                        editor.putString("last-notified-path", newArticles.get(newArticles.size() - 1).getPath());
                                        editor.apply();
                                    }
                                    OMGApplication.refreshActiveArticleListsFromBackground();
                                    if (prefs.getBoolean("com.symebex.omgubuntu.SettingsFragment.NOTIFICATIONS_ENABLED", true)) {
                                        prefs.edit().putString("last-notified-path", newArticles.get(newArticles.size() - 1).getPath()).apply();
                                        // One article gets a single notification, with the big
                                        // picture if given; two or more get one combined
                                        // notification listing them all.
                                        if (newArticles.size() == 1) {
                                            if ((bigPicture != null) && !"".equals(bigPicture)) {
                                                new Notifications(getApplicationContext()).singleBigPicture(newArticles.get(0), bigPicture);
                                            } else {
                                                new Notifications(getApplicationContext()).single(newArticles.get(0));
                                            }
                                        } else {
                                            new Notifications(getApplicationContext()).multi(newArticles);
                                        }
                                    }

                                }
                                // For the latest list the wake lock is released only once the data
                                // source has finished storing and notifying.
                                PushNotificationReceiver.completeWakefulIntent(intent);
                            }
                        }, true);
                    }
                });

            }
            // The listeners release the wake lock once the fetch has been handled.
        }
    }

    /**
     * Returns true only for a RetrofitError cause whose HTTP response has status 404; a null
     * exception, cause or response, or any other error, gives false.
     */
    private boolean NotFound(SpiceException spiceException) {
        try {
            // Inspecting the cause may throw on some devices; treat that as "not a 404"
            if ((spiceException != null) && (spiceException.getCause() != null)) {
                if (spiceException.getCause() instanceof RetrofitError) {
                    // Both checks are needed: a network error has no response, so getStatus is
                    // read only when the response is present.
                    if ((((RetrofitError) spiceException.getCause()).getResponse() != null) && (((RetrofitError) spiceException.getCause()).getResponse().getStatus() == HttpURLConnection.HTTP_NOT_FOUND)) {
                        return true;
                    }
                }
            }
        } catch (RuntimeException e) {
            return false;
        }

        return false;
    }

    /**
     * Defaults to 0 when the key is absent, which registerRetry maps to its shortest delay.
     */
    private int getBackoffIteration() {
        SharedPreferences prefs = getSharedPreferences(OMGApplication.PREFS_FILE, Context.MODE_PRIVATE);
        return prefs.getInt(BACKOFF_ITERATION, 0);
    }
    private void incrementBackoffIteration() {
        SharedPreferences prefs = getSharedPreferences(OMGApplication.PREFS_FILE, Context.MODE_PRIVATE);
        int iteration = prefs.getInt(BACKOFF_ITERATION, 0);
        prefs.edit().putInt(BACKOFF_ITERATION, iteration + 1).apply();
    }
    /**
     * Removing the key rather than writing 0 gives the same value of 0 on the next read.
     */
    private void resetBackoff() {
        SharedPreferences prefs = getSharedPreferences(OMGApplication.PREFS_FILE, Context.MODE_PRIVATE);
        prefs.edit().remove(BACKOFF_ITERATION).apply();
    }

    private void registerRetry(boolean isUpdate, String path, String notificationPicture) {
        Intent pushServiceIntent = new Intent("RETRY_PUSH");
        pushServiceIntent.putExtra("action", isUpdate ? "update" : "new");
        pushServiceIntent.putExtra("path", path);
        pushServiceIntent.putExtra("notificationPicture", notificationPicture);
        // Request code 0 with FLAG_UPDATE_CURRENT keeps one retry PendingIntent, whose extras are
        // replaced by each new retry; passing an equal PendingIntent to AlarmManager.set replaces
        // the earlier alarm.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, pushServiceIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());

        // 60 minutes is the delay for iteration 4 and above.
        int minutes = 60;

        // Delay grows with each retry scheduled in a row: iteration 0 waits 1 minute, then 5, 15
        // and 30; for example the fifth retry (iteration 4) uses the default of 60.
        switch (getBackoffIteration()) {
            case 0:
                minutes = 1;
                break;
            case 1:
                minutes = 5;
                break;
            case 2:
                minutes = 15;
                break;
            case 3:
                minutes = 30;
                break;
            default:
                break;
        }

        calendar.add(Calendar.MINUTE, minutes);
        AlarmManager alarmManager = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP fires at wall-clock time and wakes the device if it is asleep.
        alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);

        // Incremented after scheduling, so the delay just used comes from the value read before
        // this call.
        incrementBackoffIteration();
    }

}
