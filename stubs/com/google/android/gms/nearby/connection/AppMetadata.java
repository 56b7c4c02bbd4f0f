// Stand-in for Google Play services: the apps an advertisement names.
package com.google.android.gms.nearby.connection;

import java.util.ArrayList;
import java.util.List;

public final class AppMetadata {
    private final List<AppIdentifier> appIdentifiers;

    /**
     * This stub has no getAppIdentifiers accessor, unlike Play services.
     */
    public AppMetadata(List<AppIdentifier> appIdentifiers) { this.appIdentifiers = new ArrayList<>(appIdentifiers); }
}
