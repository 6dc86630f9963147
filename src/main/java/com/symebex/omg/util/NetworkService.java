/*
 * Reports whether the device has a usable connection, honouring a stored Wi-Fi-only setting: when
 * it is on, only a connected Wi-Fi network counts, otherwise any connected active network does.
 */
package com.symebex.omg.util;

import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import javax.inject.Inject;

public class NetworkService {
    private final ConnectivityManager connectivityManager;
    private final SharedPreferences preferences;


    @Inject
    public NetworkService(ConnectivityManager connectivityManager,
                          SharedPreferences preferences) {
        this.connectivityManager = connectivityManager;
        this.preferences = preferences;
    }

    public boolean isNetworkAvailable() {
        boolean isAvailable = false;
        // The setting defaults to false when it was never stored, so any network counts until the
        // user opts in.
        boolean wifiOnly = preferences.getBoolean("com.symebex.omgubuntu.SettingsFragment.WIFI_ONLY", false);

        if (wifiOnly) {
            isAvailable = isWifiAvailable();
        } else {
            // getActiveNetworkInfo may return null when no network is active, which counts as
            // unavailable.
            isAvailable = connectivityManager.getActiveNetworkInfo() != null
                    && connectivityManager.getActiveNetworkInfo().isConnected();
        }

        return isAvailable;
    }

    public boolean isWifiAvailable() {
        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        return networkInfo != null && networkInfo.isConnected();
    }

}
