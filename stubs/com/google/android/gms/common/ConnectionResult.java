// Stand-in for Google Play services: the outcome of a connection attempt, with the usual error codes.
package com.google.android.gms.common;

import android.app.Activity;
import android.content.IntentSender;

public final class ConnectionResult {
    public static final int SUCCESS = 0, SERVICE_MISSING = 1, SERVICE_VERSION_UPDATE_REQUIRED = 2,
            SERVICE_DISABLED = 3, SIGN_IN_REQUIRED = 4, INVALID_ACCOUNT = 5, RESOLUTION_REQUIRED = 6,
            NETWORK_ERROR = 7, INTERNAL_ERROR = 8, SERVICE_INVALID = 9, DEVELOPER_ERROR = 10,
            LICENSE_CHECK_FAILED = 11, CANCELED = 13, TIMEOUT = 14, INTERRUPTED = 15, API_UNAVAILABLE = 16,
            SIGN_IN_FAILED = 17, SERVICE_UPDATING = 18, SERVICE_MISSING_PERMISSION = 19, RESTRICTED_PROFILE = 20;

    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() { return errorCode; }
    public boolean isSuccess() { return errorCode == SUCCESS; }
    /** No sign-in activity stands behind this stand-in's failures, so none can resolve them. */
    public boolean hasResolution() { return false; }

    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
    }
}
