// Stand-in for Crashlytics: logs and keys are kept in memory and written to the log once Fabric has
// started the kit; no report leaves the device.
package com.crashlytics.android;

import android.util.Log;

import io.fabric.sdk.android.Kit;

import java.util.ArrayList;
import java.util.HashMap;

public class Crashlytics extends Kit {
    public final ArrayList<String> logs = new ArrayList<>();
    public final HashMap<String, String> keys = new HashMap<>();

    /**
     * Also goes to Logcat, unlike the real log(String).
     */
    public void log(String message) {
        if (!started)
            return;
        logs.add(message);
        Log.i("Crashlytics", message);
    }

    public void setString(String key, String value) {
        if (started)
            keys.put(key, value);
    }
}
