// Stand-in for Google Play services' GoogleApiAvailability (play-services-base): Play services are
// present and up to date, unless the system property "play.services.status" names another
// ConnectionResult code (e.g. 2, SERVICE_VERSION_UPDATE_REQUIRED) to act out a device without them.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class GoogleApiAvailability {
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return Integer.getInteger("play.services.status", ConnectionResult.SUCCESS);
    }

    // Like the real one: a dialog only for a result the user can resolve (install, update or enable
    // Play services, which opens its store page); none for SUCCESS or an unresolvable result.
    public Dialog getErrorDialog(Activity activity, int errorCode, int requestCode) {
        if (errorCode != ConnectionResult.SERVICE_MISSING && errorCode != ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED
                && errorCode != ConnectionResult.SERVICE_DISABLED) {
            return null;
        }
        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.gms"));
        return new AlertDialog.Builder(activity)
                .setTitle(errorCode == ConnectionResult.SERVICE_DISABLED ? "Enable Google Play services" : "Update Google Play services")
                .setMessage("This app won't run unless you update Google Play services.")
                .setPositiveButton(errorCode == ConnectionResult.SERVICE_DISABLED ? "Enable" : "Update",
                        (dialog, which) -> activity.startActivityForResult(store, requestCode))
                .create();
    }
}
