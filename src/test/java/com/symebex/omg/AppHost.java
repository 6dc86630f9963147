package com.symebex.omg;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.symebex.omg.network.WordPressSpiceService;
import com.symebex.stubs.NewsServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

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

    public static NewsServer startNewsServer() throws Exception {
        NewsServer server = new NewsServer();
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences(OMGApplication.PREFS_FILE, Context.MODE_PRIVATE).edit()
                .putString("server-url", server.getUrl()).commit();
        WordPressSpiceService spiceService = Robolectric.setupService(WordPressSpiceService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, WordPressSpiceService.class),
                spiceService.onBind(new Intent(app, WordPressSpiceService.class)));
        return server;
    }

    /**
     * Runs the main looper, letting its clock move on, until the condition holds.
     */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            idle(50);
            Thread.sleep(20);
        }
    }

    /**
     * The first view of that class under root, depth first, or null.
     */
    public static <T extends View> T find(View root, Class<T> type) {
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

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
