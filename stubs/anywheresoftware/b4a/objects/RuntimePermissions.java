// Stand-in for the B4A runtime: RuntimePermissions. CheckAndRequest raises
// activity_permissionresult (Permission, Result) on the calling module once Android has answered.
package anywheresoftware.b4a.objects;

import android.content.pm.PackageManager;

import anywheresoftware.b4a.BA;

public class RuntimePermissions {
    public static final String PERMISSION_WRITE_EXTERNAL_STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";

    public boolean Check(String permission) {
        return BA.applicationContext.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public void CheckAndRequest(final BA ba, final String permission) {
        BA front = ba.activity != null ? ba : ba.sharedProcessBA.activityBA;
        if (!Check(permission) && front != null)
            front.activity.requestPermissions(new String[]{permission}, 1);
        // Raised at once with the current state, while B4A waits for the user's answer.
        BA.handler().post(new Runnable() {
            public void run() {
                ba.raiseEvent(null, "activity_permissionresult", permission, Check(permission));
            }
        });
    }
}
