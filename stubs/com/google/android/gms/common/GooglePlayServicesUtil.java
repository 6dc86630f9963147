// Stand-in for Google Play services' GooglePlayServicesUtil: Play services always report
// available here; the error helpers behave as Play services' do for the codes it can give.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public final class GooglePlayServicesUtil {

    private static final String PLAY_SERVICES_PACKAGE = "com.google.android.gms";

    private GooglePlayServicesUtil() {
    }

    public static int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }

    /**
     * Missing, outdated, disabled or invalid Play services can be fixed by the user; anything
     * else cannot.
     */
    public static boolean isUserRecoverableError(int errorCode) {
        switch (errorCode) {
            case ConnectionResult.SERVICE_MISSING:
            case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
            case ConnectionResult.SERVICE_DISABLED:
            case ConnectionResult.SERVICE_INVALID:
                return true;
            default:
                return false;
        }
    }

    /**
     * A dialog whose button leads to the fix (the store page, or the app settings for disabled
     * Play services), started for a result with the given request code; null when the code is
     * not one the user can fix.
     */
    public static Dialog getErrorDialog(int errorCode, final Activity activity, final int requestCode) {
        if (!isUserRecoverableError(errorCode)) {
            return null;
        }
        String message;
        String button;
        final Intent fix;
        if (errorCode == ConnectionResult.SERVICE_DISABLED) {
            message = "This app won't work unless you enable Google Play services.";
            button = "Enable Google Play services";
            fix = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + PLAY_SERVICES_PACKAGE));
        } else {
            if (errorCode == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED) {
                message = "This app won't run unless you update Google Play services.";
                button = "Update";
            } else {
                message = "This app won't run without Google Play services, which are missing from your phone.";
                button = "Get Google Play services";
            }
            fix = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + PLAY_SERVICES_PACKAGE));
        }
        return new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            activity.startActivityForResult(fix, requestCode);
                        } catch (ActivityNotFoundException e) {
                            // Nothing on the device can fix it; the dialog just closes
                        }
                    }
                })
                .create();
    }
}
