// Stand-in for B4A's Firebase Analytics: events are kept in memory and logged, and sent nowhere.
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.Map;

import java.util.ArrayList;

public class FirebaseAnalyticsWrapper {
    public static final ArrayList<String> sentEvents = new ArrayList<>();
    private boolean initialized;

    public boolean getIsGooglePlayServicesAvailable() {
        // Always true here, while the library checks whether Google Play services are present.
        return true;
    }

    public void Initialize() {
        initialized = true;
    }

    public boolean IsInitialized() {
        return initialized;
    }

    public void SendEvent(String name, Map parameters) {
        String params = parameters.IsInitialized() ? String.valueOf(parameters.getObject()) : "{}";
        sentEvents.add(name);
        BA.Log("Analytics event: " + name + " " + params);
    }
}
