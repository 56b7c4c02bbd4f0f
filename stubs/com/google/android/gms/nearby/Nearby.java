// Stand-in for Google Play services: the Nearby Connections API handle and singleton.
package com.google.android.gms.nearby;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.nearby.connection.Connections;

public final class Nearby {
    public static final Api<Api.ApiOptions.NoOptions> CONNECTIONS_API = new Api<>("Nearby.CONNECTIONS_API");
    public static final Connections Connections = new Connections();

    private Nearby() {
    }
}
