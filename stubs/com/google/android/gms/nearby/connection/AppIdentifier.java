// Stand-in for Google Play services: names an app that can answer an advertisement.
package com.google.android.gms.nearby.connection;

public final class AppIdentifier {
    private final String identifier;

    /**
     * This stub has no getIdentifier accessor, unlike Play services.
     */
    public AppIdentifier(String identifier) { this.identifier = identifier; }
}
