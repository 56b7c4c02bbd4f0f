// Stand-in for the B4A runtime: ServiceHelper, with the starter service's start-up order. An
// activity that starts before the starter service waits for its Service_Create.
package anywheresoftware.b4a.objects;

import android.app.Service;
import android.content.Context;
import android.content.Intent;

import anywheresoftware.b4a.BA;

import java.util.ArrayList;

public class ServiceHelper {
    private final Service service;

    public ServiceHelper(Service service) {
        this.service = service;
    }

    public static void init() {
    }

    public static class StarterHelper {
        private static boolean starterCreated;
        private static final ArrayList<Runnable> waitForLayouts = new ArrayList<>();

        public static void startServiceFromReceiver(Context context, Intent intent, boolean keepAwake, Class<?> baClass) {
            context.startService(intent);
        }

        /** Runs what waited for the starter service once its Service_Create has run. */
        public static void runWaitForLayouts() {
            starterCreated = true;
            ArrayList<Runnable> list = new ArrayList<>(waitForLayouts);
            waitForLayouts.clear();
            for (Runnable r : list)
                BA.handler().post(r);
        }

        public static boolean onStartCommand(BA processBA, Runnable handleStart) {
            handleStart.run();
            return true;
        }

        public static void addWaitForLayout(Runnable r) {
            waitForLayouts.add(r);
        }

        public static void removeWaitForLayout() {
        }

        /** Posts afterStarter now if the starter service has been created, or else starts it first. */
        public static void startFromActivity(Context activity, Runnable afterStarter) {
            if (starterCreated) {
                BA.handler().post(afterStarter);
                return;
            }
            waitForLayouts.add(afterStarter);
            try {
                activity.startService(new Intent(activity, Class.forName(activity.getPackageName() + ".starter")));
            } catch (ClassNotFoundException e) {
                throw new RuntimeException(e);
            }
        }

        public static IntentWrapper handleStartIntent(Intent intent, ServiceHelper service, BA processBA) {
            IntentWrapper iw = new IntentWrapper();
            if (intent != null && intent.hasExtra("b4a_internal_intent"))
                iw.setObject((Intent) intent.getParcelableExtra("b4a_internal_intent"));
            else
                iw.setObject(intent);
            return iw;
        }
    }
}
