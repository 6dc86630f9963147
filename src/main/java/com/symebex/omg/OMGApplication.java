/*
 * Creates the root Mortar scope from the app-wide Dagger graph and hands it to Mortar through
 * getSystemService. It also holds process-wide statics: the application instance, a lazily opened
 * article database, the bundled fonts and an Rx subject. Any code can send typed events through
 * that subject to the article lists. The statics are filled in onCreate, so they are usable only
 * after the platform has created the application.
 */
package com.symebex.omg;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.util.Pair;
import android.widget.TextView;

import com.google.android.gms.analytics.Tracker;
import com.symebex.omg.core.ApplicationModule;
import com.symebex.omg.data.ArticleDataSource;
import com.symebex.omg.events.Status;

import java.util.HashMap;
import java.util.List;

import dagger.ObjectGraph;
import mortar.Mortar;
import mortar.MortarScope;
import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * Holds the root Mortar scope, the article database, the fonts and the app-wide event stream.
 */
public class OMGApplication extends Application {

    public static final String PREFS_FILE = "com.symebex.omg.preferences";

    /**
     * Assigned in onCreate; it is null before the application has been created.
     */
    public static Fonts FONTS;

    public enum TrackerName {
        APP
    }

    /**
     * Events sent from anywhere in the app to the article lists that are showing.
     */
    public enum BackgroundEvents {
        NEW_ARTICLE_BACKGROUND, NEW_STARRED_STATUS, NEW_UNREAD_STATUS, MARK_ALL_AS_READ
    }

    private static OMGApplication instance;
    private static SQLiteDatabase database;
    /**
     * A PublishSubject replays nothing, so subscribers see only events sent after they subscribe.
     * The payload is null for new articles, a List<String> of paths for mark-all, and a Status for
     * unread and starred changes.
     */
    private static final PublishSubject<Pair<BackgroundEvents, Object>> backgroundEvents = PublishSubject.create();

    private final HashMap<TrackerName, Tracker> trackers = new HashMap<>();
    private MortarScope rootScope;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        FONTS = new Fonts(this);
        // Each activity scope in BaseActivity is created as a child of this root.
        rootScope = Mortar.createRootScope(false, ObjectGraph.create(new ApplicationModule(this)));
    }

    @Override
    public Object getSystemService(String name) {
        if (Mortar.isScopeSystemService(name)) {
            return rootScope;
        }
        return super.getSystemService(name);
    }

    public static OMGApplication get(Context context) {
        return (OMGApplication) context.getApplicationContext();
    }

    public static Context getContext() {
        return instance;
    }

    /**
     * Opened on the first call and shared after that; synchronized so that concurrent first calls
     * open it only once.
     */
    public static synchronized SQLiteDatabase db() {
        if (database == null) {
            database = new ArticleDataSource.DatabaseHelper(instance).getWritableDatabase();
        }
        return database;
    }

    public synchronized Tracker getTracker(TrackerName trackerName) {
        // One Tracker per name, created on its first request and reused after that.
        if (!trackers.containsKey(trackerName)) {
            trackers.put(trackerName, new Tracker());
        }
        return trackers.get(trackerName);
    }

    public static Observable<Pair<BackgroundEvents, Object>> getBackgroundEventObservable() {
        return backgroundEvents;
    }

    public static void sendBackgroundEvent(Pair<BackgroundEvents, Object> event) {
        backgroundEvents.onNext(event);
    }

    /**
     * Both refreshes tell the lists that new articles are stored; the lists observe on the main
     * thread, so either may be called from any thread.
     */
    public static void refreshActiveArticleListsFromForeground() {
        sendBackgroundEvent(new Pair<BackgroundEvents, Object>(BackgroundEvents.NEW_ARTICLE_BACKGROUND, null));
    }

    public static void refreshActiveArticleListsFromBackground() {
        sendBackgroundEvent(new Pair<BackgroundEvents, Object>(BackgroundEvents.NEW_ARTICLE_BACKGROUND, null));
    }

    public static void markAllAsReadEvent(List<String> paths) {
        sendBackgroundEvent(new Pair<BackgroundEvents, Object>(BackgroundEvents.MARK_ALL_AS_READ, paths));
    }

    public static void markAsReadEvent(String path, boolean unread) {
        sendBackgroundEvent(new Pair<BackgroundEvents, Object>(BackgroundEvents.NEW_UNREAD_STATUS, new Status(path, unread)));
    }

    public static void favouriteEvent(String path, boolean starred) {
        sendBackgroundEvent(new Pair<BackgroundEvents, Object>(BackgroundEvents.NEW_STARRED_STATUS, new Status(path, starred)));
    }

    /**
     * The typefaces bundled in assets/fonts.
     */
    public static class Fonts {
        private final Typeface robotoLight;
        private final Typeface robotoBold;
        private final Typeface latoBold;

        Fonts(Context context) {
            robotoLight = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Light.ttf");
            robotoBold = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Bold.ttf");
            latoBold = Typeface.createFromAsset(context.getAssets(), "fonts/Lato-Bold.ttf");
        }

        public void setToRobotoLight(TextView view) {
            view.setTypeface(robotoLight);
        }

        public void setToRobotoBold(TextView view) {
            view.setTypeface(robotoBold);
        }

        public void setToLatoBold(TextView view) {
            view.setTypeface(latoBold);
        }
    }
}
