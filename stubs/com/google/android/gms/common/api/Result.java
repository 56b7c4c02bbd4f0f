// Stand-in for Google Play services: what every PendingResult yields.
package com.google.android.gms.common.api;

public interface Result {
    Status getStatus();
}
