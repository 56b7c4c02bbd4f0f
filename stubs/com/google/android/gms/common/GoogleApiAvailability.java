// Stand-in for Google Play services: the availability check, which reports SUCCESS unless a test says otherwise.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public class GoogleApiAvailability {
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();
    private static int availability = ConnectionResult.SUCCESS;

    public static GoogleApiAvailability getInstance() { return INSTANCE; }

    /** Test hook: the code isGooglePlayServicesAvailable reports from now on (GamesState.reset puts SUCCESS back). */
    public static void setAvailability(int connectionResultCode) { availability = connectionResultCode; }
    public int isGooglePlayServicesAvailable(Context context) { return availability; }

    public boolean isUserResolvableError(int errorCode) {
        return errorCode == ConnectionResult.SERVICE_MISSING || errorCode == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED
                || errorCode == ConnectionResult.SERVICE_DISABLED || errorCode == ConnectionResult.SERVICE_INVALID;
    }

    /** A dialog explaining a user-resolvable error, or null for any other code. */
    public Dialog getErrorDialog(Activity activity, int errorCode, int requestCode) {
        if (activity == null || !isUserResolvableError(errorCode))
            return null;
        // OK only; the real dialog's button leads to installing, updating or enabling the
        // services.
        return new AlertDialog.Builder(activity).setTitle("Google Play services")
                .setMessage("Google Play services are not usable (code " + errorCode + ").")
                .setPositiveButton(android.R.string.ok, null).create();
    }
}
