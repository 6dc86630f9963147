package com.symebex.omg;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.symebex.omg.network.WordPressSpiceService;
import com.symebex.stubs.NewsServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the Android system's part for the app under Robolectric: points the app at the stand-in
 * news server, connects the RoboSpice service when it is bound, and runs the main looper while
 * the app's background work finishes.
 */
public final class AppHost {

    private AppHost() {
    }

    /**
     * Call before building an activity; the server must be stopped by the caller.
     */
    public static NewsServer startNewsServer() throws Exception {
        // Each test starts as a fresh install: the app holds its database open in a static
        // field, which would carry the last test's articles over
        Field database = OMGApplication.class.getDeclaredField("database");
        // Must happen before the app opens its database.
        database.setAccessible(true);
        database.set(null, null);
        NewsServer server = new NewsServer();
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        // commit writes at once, so the app reads the server url on its first start.
        app.getSharedPreferences(OMGApplication.PREFS_FILE, Context.MODE_PRIVATE).edit()
                .putString("server-url", server.getUrl()).commit();
        WordPressSpiceService spiceService = Robolectric.setupService(WordPressSpiceService.class);
        // Makes bindService deliver this service's binder, because Robolectric does not start
        // bound services on its own.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, WordPressSpiceService.class),
                spiceService.onBind(new Intent(app, WordPressSpiceService.class)));
        return server;
    }

    /**
     * Runs the main looper, letting its clock move on, until the condition holds.
     */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        // Gives up after 20 seconds of real time.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            // Each round moves the looper clock on by 50 ms, then sleeps 20 ms so background
            // threads can finish their work.
            idle(50);
            Thread.sleep(20);
        }
    }

    /**
     * The first view of that class under root, depth first, or null.
     */
    public static <T extends View> T find(View root, Class<T> type) {
        // The root itself counts, so a matching root is returned at once.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Opens the sidebar and taps the entry; the drawer only slides while it is drawn.
     */
    public static void openFromSidebar(Activity activity, int entry) {
        ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).openDrawer(Gravity.START);
        // The drawer only moves while it is drawn, so frames are drawn between the taps.
        drawFrames(activity);
        activity.findViewById(entry).performClick();
        drawFrames(activity);
    }

    private static void drawFrames(Activity activity) {
        View screen = activity.getWindow().getDecorView();
        // createBitmap throws on a zero width or height, so the window must be laid out first.
        Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        // 40 frames of 20 ms give 800 ms of clock, then another 500 ms for pending work.
        for (int i = 0; i < 40; i++) {
            idle(20);
            screen.draw(canvas);
        }
        idle(500);
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
