// Stand-in for Google Play services: names an API a GoogleApiClient can connect to.
package com.google.android.gms.common.api;

public final class Api<O extends Api.ApiOptions> {
    public interface ApiOptions {
        interface HasOptions extends ApiOptions {}
        interface NotRequiredOptions extends ApiOptions {}
        interface NoOptions extends NotRequiredOptions {}
    }

    private final String name;

    public Api(String name) { this.name = name; }
    public String getName() { return name; }
}
