/*
 * Runs one background check for new articles per wakeful intent. It cancels the alarm if
 * auto-check has been turned off, and skips the check if the network is unavailable. Otherwise it
 * fetches the latest articles through a RoboSpice manager, stores them via ArticleDataSource and
 * collects those the data source emits. New articles refresh the active article lists and, if
 * notifications are enabled, produce a multi notification. Each branch ends with
 * completeWakefulIntent to release AlarmReceiver's wake lock.
 */
package com.symebex.omg.util.alarm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.symebex.omg.OMGApplication;
import com.symebex.omg.data.Article;
import com.symebex.omg.data.ArticleDataSource;
import com.symebex.omg.data.Articles;
import com.symebex.omg.network.OhsoSpiceManager;
import com.symebex.omg.network.WordPressGetLatestArticles;
import com.symebex.omg.network.WordPressSpiceService;
import com.symebex.omg.rx.SimpleObserver;
import com.symebex.omg.util.NetworkService;
import com.symebex.omg.util.Notifications;

public class BackgroundRefreshService extends IntentService {

  @Override
  public void onCreate() {
    super.onCreate();
  }

  public BackgroundRefreshService() {
    // Names the IntentService worker thread.
    super("OMGNotificationService");
  }


  @Override
  protected void onHandleIntent(final Intent intent) {

    final SharedPreferences sharedPreferences = getSharedPreferences(OMGApplication.PREFS_FILE, Context.MODE_PRIVATE);

    // Recheck in case of updates.
    if (!sharedPreferences.getBoolean("com.symebex.omgubuntu.SettingsFragment.AUTO_CHECK", false)) {

      // Stops future alarms, since auto-check was turned off after the alarm was scheduled.
      AlarmGenerator.cancelAlarm(this);
      AlarmReceiver.completeWakefulIntent(intent);

    } else {

      final NetworkService network = new NetworkService((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE), sharedPreferences);
      if (!network.isNetworkAvailable()) {
        AlarmReceiver.completeWakefulIntent(intent);
      } else {

        // A new manager is created for each intent, started with this service as its context, and
        // stopped in both listener callbacks.
        final SpiceManager spiceManager = new OhsoSpiceManager(WordPressSpiceService.class);
        if (!spiceManager.isStarted()) {
          spiceManager.start(this);
        }

        // The request completes in a listener callback, so completeWakefulIntent is called inside
        // the callbacks rather than after execute.
        spiceManager.execute(new WordPressGetLatestArticles(), new RequestListener<Articles>() {

          @Override
          public void onRequestFailure(SpiceException spiceException) {
            if (spiceManager.isStarted()) {
              spiceManager.shouldStop();
            }
            AlarmReceiver.completeWakefulIntent(intent);
          }

          @Override
          public void onRequestSuccess(Articles articles) {
            final Articles newArticles = new Articles();

            final ArticleDataSource dataSource = new ArticleDataSource(OMGApplication.db());
            // newArticles collects every article that createArticles passes to onNext, and
            // onCompleted acts on the full set.
            dataSource.createArticles(articles, new SimpleObserver<Article>() {
              @Override
              public void onNext(Article article) {
                newArticles.add(article);
              }

              @Override
              public void onCompleted() {
                if (newArticles.size() > 0) {

                  // The last-notified path is only stored when none is stored yet.
                  if (sharedPreferences.getString("last-notified-path", null) == null) {
                    SharedPreferences.Editor preferencesEditor = sharedPreferences.edit();
                    // Stores the last element's path. With three new articles, that is the third
                    // one's path.
                    preferencesEditor.putString("last-notified-path", newArticles.get(newArticles.size() - 1).getPath());
                    preferencesEditor.apply();
                  }

                  // Active lists are refreshed whether or not a notification follows.
                  OMGApplication.refreshActiveArticleListsFromBackground();

                  // This preference is checked here and again inside multi.
                  if (sharedPreferences.getBoolean("com.symebex.omgubuntu.SettingsFragment.NOTIFICATIONS_ENABLED", true)) {
                    new Notifications(getApplicationContext()).multi(newArticles);
                  }
                }

                // The manager is stopped before the wake lock is released.
                if (spiceManager.isStarted()) {
                  spiceManager.shouldStop();
                }

                AlarmReceiver.completeWakefulIntent(intent);

              }
            }, true);
          }
        });
      }
    }
  }
}
