// Stand-in for the Crashlytics crash-reporting service. Nothing is sent anywhere: start() logs
// uncaught crashes locally and then hands them on exactly as before.
package com.crashlytics.android;

import android.content.Context;
import android.util.Log;

public class Crashlytics {

    private static boolean started;

    public static synchronized void start(Context context) {
        if (started) {
            return;
        }
        started = true;
        final String app = context.getPackageName();
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable e) {
                Log.e("Crashlytics", "Crash in " + app + " on thread " + thread.getName(), e);
                if (previous != null) {
                    previous.uncaughtException(thread, e);
                } else {
                    // What the JVM prints when no handler is set
                    System.err.print("Exception in thread \"" + thread.getName() + "\" ");
                    e.printStackTrace(System.err);
                }
            }
        });
    }
}
