/*
 * Handles actions sent from article notifications on a background worker thread. It marks one
 * article read, stars one article, or marks all articles since the last notified one as read. It
 * then broadcasts the status changes, clears the stored last-notified path and cancels the
 * notification. The article path comes from the intent extra or, if that is absent, from the
 * preferences.
 */
package com.symebex.omg.util;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Pair;

import com.symebex.omg.OMGApplication;
import com.symebex.omg.data.Article;
import com.symebex.omg.data.ArticleDataSource;
import com.symebex.omg.data.Articles;
import com.symebex.omg.events.Status;
import com.symebex.omg.rx.SimpleObserver;

public class NotificationActionHandler extends IntentService {
    /**
     * Intent extra keys; the three boolean flags are checked in the order single read, single
     * favourite, multi read, so only the first one set takes effect.
     */
    public static final String MULTI_MARK_AS_READ  = "multi-mark-as-read";
    public static final String PATH                = "single-notify-path";
    public static final String SINGLE_MARK_AS_READ = "single-mark-as-read";
    public static final String SINGLE_FAVOURITE    = "single-favourite";

    public NotificationActionHandler() {
        super("OMGNotificationActionHandler");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Nothing is done, not even cancelling the notification, when there is no application
        // context.
        if (getApplicationContext() != null) {
            final ArticleDataSource dataSource = new ArticleDataSource(OMGApplication.db());

            SharedPreferences prefs = getApplicationContext().getSharedPreferences(OMGApplication.PREFS_FILE, Context.MODE_PRIVATE);
            String lastPath         = prefs.getString("last-notified-path", "");

            String path = intent.getStringExtra(PATH);
            if (path == null) {
                path = lastPath;
            }

            if (intent.getBooleanExtra(SINGLE_MARK_AS_READ, false)) {
                dataSource.setArticleToUnread(false, path, new SimpleObserver<>());

                OMGApplication.sendBackgroundEvent(new Pair<>(OMGApplication.BackgroundEvents.NEW_UNREAD_STATUS, new Status(path, false)));
            } else if (intent.getBooleanExtra(SINGLE_FAVOURITE, false)) {
                dataSource.setArticleToStarred(true, path, new SimpleObserver<>());
                OMGApplication.sendBackgroundEvent(new Pair<>(OMGApplication.BackgroundEvents.NEW_STARRED_STATUS, new Status(path, true)));
            } else if (intent.getBooleanExtra(MULTI_MARK_AS_READ, false)) {
                // Uses the stored path even if the intent carried a PATH extra; each returned
                // article is marked read and gets its own unread status event.
                dataSource.getArticlesSince(lastPath, new SimpleObserver<Articles>() {
                    @Override
                    public void onNext(Articles articles) {
                        dataSource.setAllArticlesAsRead(articles);
                        for (Article article : articles) {
                            OMGApplication.sendBackgroundEvent(new Pair<>(OMGApplication.BackgroundEvents.NEW_UNREAD_STATUS, new Status(article.getPath(), false)));
                        }
                    }
                });
            }

            // The stored path is removed whichever action ran, even when no flag was set; apply
            // writes the change asynchronously.
            SharedPreferences.Editor e = prefs.edit();
            e.remove("last-notified-path");
            e.apply();

            NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            // Cancels the notification posted under Notifications.id whichever branch ran.
            notificationManager.cancel(Notifications.id);
        }
    }
}
