/*
 * Posts article notifications under one fixed id, so each post replaces the previous one. single
 * builds a one-article notification with mark-as-read and favourite actions. singleBigPicture uses
 * a custom expanded layout whose image arrives after posting, and falls back to single when it
 * can't. multi posts an inbox-style summary, or hands a lone article to single. Every public entry
 * point first checks the notifications-enabled preference and does nothing when it is off or the
 * input is null.
 */
package com.symebex.omg.util;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.format.DateUtils;
import android.widget.RemoteViews;

import com.symebex.omg.MainActivity;
import com.symebex.omg.OMGApplication;
import com.symebex.omg.OMGFlavourValues;
import com.symebex.omg.R;
import com.symebex.omg.data.Article;
import com.symebex.omg.data.Articles;

import java.util.Date;

import javax.inject.Inject;

public class Notifications {

  /**
   * The same id is used by every notify call here and by the image load, so a newer notification
   * replaces an older one instead of stacking.
   */
  public static final int id = 42;

  public final String SINGLE_NOTIFY = "New article";
  public final String PLURAL_NOTIFY = "New articles";

  private final SharedPreferences prefs;
  private final Context context;
  private final NotificationManager notificationManager;

  @Inject
  public Notifications(Context context) {
    prefs = context.getSharedPreferences(OMGApplication.PREFS_FILE, Context.MODE_PRIVATE);
    this.context = context;
    notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
  }

  /**
   * Lets a caller supply the NotificationManager instead of fetching the system service.
   */
  public Notifications(Context context, NotificationManager notificationManager) {
    prefs = context.getSharedPreferences(OMGApplication.PREFS_FILE, Context.MODE_PRIVATE);
    this.context = context;
    this.notificationManager = notificationManager;
  }

  public boolean isEnabled() {
    // A missing key counts as enabled.
    return prefs.getBoolean("com.symebex.omgubuntu.SettingsFragment.NOTIFICATIONS_ENABLED", true);
  }

  public void single(Article article) {
    if (isEnabled() && article != null) {
      // The actions are added here rather than in getSingleNotification. supportedSingleBigPicture
      // reuses that builder without them and wires the same intents into its own layout buttons
      // instead.
      NotificationCompat.Builder finalBuilder = getSingleNotification(article)
          .addAction(R.drawable.content_read, OMGFlavourValues.SINGLE_UNREAD_ACTION, getMarkAsReadIntent(article.getPath()))
          .addAction(R.drawable.starred, "Favorite", getFavouriteIntent(article.getPath()));


      Notification notification = finalBuilder.build();
      notificationManager.notify(id, notification);
    }
  }

  private PendingIntent getMarkAsReadIntent(String path) {
    final Intent intent = new Intent(context, NotificationActionHandler.class)
        .putExtra("single-notify-path", path)
        .putExtra("single-mark-as-read", true);

    // Cancelling the existing PendingIntent for request code 50 invalidates any copy held by an
    // older notification. The recreated one then carries this article's path.
    PendingIntent.getService(context, 50, intent, PendingIntent.FLAG_UPDATE_CURRENT).cancel();
    return PendingIntent.getService(context, 50, intent, PendingIntent.FLAG_UPDATE_CURRENT);
  }

  private PendingIntent getFavouriteIntent(String path) {
    final Intent intent = new Intent(context, NotificationActionHandler.class)
        .putExtra("single-notify-path", path)
        .putExtra("single-favourite", true);

    // Request code 60 differs from 50 because intents that differ only in extras match as the same
    // PendingIntent. Sharing a code would make one action overwrite the other.
    PendingIntent.getService(context, 60, intent, PendingIntent.FLAG_UPDATE_CURRENT).cancel();
    return PendingIntent.getService(context, 60, intent, PendingIntent.FLAG_UPDATE_CURRENT);
  }

  private NotificationCompat.Builder getSingleNotification(Article article) {
    final NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
    builder.setSmallIcon(R.drawable.ic_stat_bubble)
        .setContentTitle(SINGLE_NOTIFY)
        .setContentText(article.getTitle())
        .setTicker("New OMG! Ubuntu! article: " + article.getTitle())
        .setWhen(article.getDate())
        .setOnlyAlertOnce(true)
        .setAutoCancel(true);

    // A tap opens MainActivity with the article's full URL, which is the site base plus the
    // article path. It also carries the CLEAR_LAST_NOTIFIED_PATH extra.
    Intent resultIntent = new Intent(context, MainActivity.class);
    resultIntent.putExtra("CLEAR_LAST_NOTIFIED_PATH", true)
        .putExtra("INTERNAL_ARTICLE_PATH_INTENT", "http://www.news-site.example" + article.getPath())
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP)
        .setAction(Intent.ACTION_VIEW);

    // This uses the same cancel-then-recreate step as the action intents, under its own request
    // code 80.
    PendingIntent.getActivity(context, 80, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT).cancel();
    PendingIntent resultPending = PendingIntent.getActivity(context, 80, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    builder.setContentIntent(resultPending);
    return builder;
  }

  public void singleBigPicture(Article article, String imageUrl) {
    if (isEnabled() && article != null) {
      // Falls back to the plain notification when there is no image URL or the platform is older
      // than Jelly Bean, because bigContentView is not available there.
      if (imageUrl != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
        supportedSingleBigPicture(article, imageUrl);
      } else {
        single(article);
      }
    }
  }

  @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
  private void supportedSingleBigPicture(Article article, String imageUrl) {
    RemoteViews remoteViews = new RemoteViews(context.getApplicationContext().getPackageName(), R.layout.view_big_picture);
    remoteViews.setTextViewText(R.id.big_picture_title, SINGLE_NOTIFY);

    // The article date is measured against the current time at minute resolution, with abbreviated
    // units.
    CharSequence time = DateUtils.getRelativeTimeSpanString(article.getDate(), new Date().getTime(), DateUtils.MINUTE_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE);
    remoteViews.setTextViewText(R.id.big_picture_time, time);
    remoteViews.setTextViewText(R.id.big_picture_text2, article.getTitle());

    remoteViews.setOnClickPendingIntent(R.id.big_picture_mark_as_read, getMarkAsReadIntent(article.getPath()));
    remoteViews.setOnClickPendingIntent(R.id.big_picture_favorite, getFavouriteIntent(article.getPath()));
    Notification notification = getSingleNotification(article)
        .build();
    // bigContentView is set after build, so it replaces the expanded layout. The notification is
    // posted at once with text only, so it appears without waiting for the image.
    notification.bigContentView = remoteViews;
    notificationManager.notify(id, notification);

    // Picasso downloads the image, resizes and center-crops it to 700x400, and sets it into
    // big_picture. It then re-posts the same notification under id, updating the one already
    // shown. A new Picasso instance is built on each call.
    PicassoUtil.getPicasso(context)
        .load(imageUrl)
        .resize(700, 400)
        .centerCrop()
        .into(remoteViews, R.id.big_picture, id, notification);
  }


  public void multi(Articles articles) {
    // A null or empty list posts nothing. A single article goes to single so it gets the
    // per-article actions.
    if (isEnabled() && articles != null && articles.size() != 0) {
      if (articles.size() == 1) {
        single(articles.get(0));
      } else {
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        // The content text shows only the first title, and the content info shows the count; 9
        // articles shows "9". The mark-all action uses request code 70, carries no path extra and
        // skips the cancel step.
        builder.setSmallIcon(R.drawable.ic_stat_bubble)
            .setContentTitle(PLURAL_NOTIFY)
            .setContentText(articles.get(0).getTitle())
            .setContentInfo(String.valueOf(articles.size()))
        
            .addAction(R.drawable.content_read, OMGFlavourValues.UNREAD_ACTION_TITLE, PendingIntent.getService(context, 70,
                new Intent(context, NotificationActionHandler.class)
                    .putExtra("multi-mark-as-read", true), PendingIntent.FLAG_UPDATE_CURRENT))
            .setTicker(String.valueOf(articles.size()) + " new OMG! Ubuntu! articles!")
            .setOnlyAlertOnce(true)
            .setAutoCancel(true);


        NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
        // Caps the expanded list at six lines: 9 articles give 6 lines, and 4 articles give 4.
        int numberOfTitles = articles.size() > 6 ? 6 : articles.size();
        for (int i = 0; i < numberOfTitles; i++) {
          inboxStyle.addLine(articles.get(i).getTitle());
        }

        builder.setStyle(inboxStyle);

        Intent resultIntent = new Intent(context, MainActivity.class);
        resultIntent.putExtra("CLEAR_LAST_NOTIFIED_PATH", true)
            .putExtra("MULTI_ARTICLE_GO_HOME", true)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP)
            .setAction(Intent.ACTION_VIEW);

        // Request code 0 keeps this tap intent distinct from the single-article one under code 80,
        // since both match on component and action. Without a prior cancel, FLAG_UPDATE_CURRENT
        // only refreshes the extras of an existing one.
        PendingIntent resultPending = PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(resultPending);

        notificationManager.notify(id, builder.build());
      }
    }
  }

}
