// Stand-in for Google Analytics' Tracker (Google Play services). The app only creates trackers
// and hands them around; nothing is sent anywhere.
package com.google.android.gms.analytics;

public class Tracker {

    public Tracker() {
    }
}
