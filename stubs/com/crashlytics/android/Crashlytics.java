// Stand-in for the Crashlytics crash-reporting service: nothing is collected or sent.
package com.crashlytics.android;

import android.content.Context;

public class Crashlytics {

    public static void start(Context context) {
    }
}
