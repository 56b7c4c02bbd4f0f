// Stand-in for Google Play services: the Drive API handle and app-folder scope that saved games need.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;

public final class Drive {
    public static final Api<Api.ApiOptions.NoOptions> API = new Api<>("Drive.API");
    public static final Scope SCOPE_APPFOLDER = new Scope("https://www.googleapis.com/auth/drive.appdata");

    private Drive() {
    }
}
