/*
 * The app keeps its activities and service in static fields such as processBA and mostCurrent, so
 * each start first resets them and other library statics by reflection. It then creates the
 * starter service and opens main, idling the main looper between steps. open and back keep a stack
 * of activity controllers that follows Android's task: the front activity is paused when another
 * opens and resumed when the one above it closes.
 */
package com.solrovik.diceslide;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ServiceHelper;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;

/** Starts the app as Android would, after clearing what an earlier test's run left in static fields. */
public final class TestApp {
    /**
     * Controllers of the open activities, front last; reset empties it.
     */
    private static final ArrayList<ActivityController<? extends Activity>> shown = new ArrayList<>();

    private TestApp() {
    }

    public static main start() throws Exception {
        reset();
        // The starter service is created and started before main, so starter's static objects
        // exist when main opens.
        Robolectric.buildService(starter.class).create().startCommand(0, 0);
        idle(50);
        main m = open(main.class);
        idle(300);
        return m;
    }

    /** Opens the activity in front of the one shown, which is paused, as Android does. */
    public static <T extends Activity> T open(Class<T> cls) {
        if (!shown.isEmpty())
            shown.get(shown.size() - 1).pause();
        // setup runs create, start, post-create, resume and visible, so the returned activity is
        // in front and laid out.
        ActivityController<T> c = Robolectric.buildActivity(cls).setup();
        shown.add(c);
        idle(100);
        return c.get();
    }

    /** Closes the activity in front, as Back does, and resumes the one under it. */
    public static void back() {
        // Needs at least two open activities; with fewer, the remove or get here throws an index
        // error.
        shown.remove(shown.size() - 1).pause().stop().destroy();
        shown.get(shown.size() - 1).resume();
        idle(100);
    }

    /**
     * Moves the main looper's clock forward by ms and runs every task due by then, including
     * delayed posts.
     */
    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static void reset() throws Exception {
        shown.clear();
        // isFirst true and afterFirstLayout false put each module back to its state before its
        // first run; set skips a module that lacks a field.
        for (Class<?> c : new Class<?>[]{starter.class, main.class, options.class, stats.class, highscores.class,
                purchase.class}) {
            set(c, "processBA", null);
            set(c, "mostCurrent", null);
            set(c, "isFirst", true);
            set(c, "afterFirstLayout", false);
        }
        set(main.class, "processGlobalsRun", false);
        set(BA.class, "applicationContext", null);
        set(BA.class, "handler", null);
        set(ServiceHelper.StarterHelper.class, "starterCreated", false);
        set(anywheresoftware.b4a.admobwrapper.ConsentManager.class, "consentState", "UNKNOWN");
        // The billing, analytics and game-services libraries keep their own static state, which is
        // cleared here as well.
        anywheresoftware.b4a.objects.BillingClientWrapper.ClearOwnedPurchases();
        anywheresoftware.b4a.objects.FirebaseAnalyticsWrapper.sentEvents.clear();
        com.google.android.gms.games.GamesState.reset();
    }

    private static void set(Class<?> c, String field, Object value) throws Exception {
        try {
            Field f = c.getDeclaredField(field);
            f.setAccessible(true);
            // The null target works because every field set here is static.
            f.set(null, value);
        } catch (NoSuchFieldException e) {
            // not every module has every field
        }
    }
}
