/*
 * Base for Robolectric tests of the Google Play connection library. Each test builds a B4A BA
 * whose event subs are Subs' static methods, signs in through GooglePlayConnection, and then reads
 * the raised events back by name. Every sub adds one array, the event name followed by its
 * arguments, to the static events list. Before each test, resetServer empties that list along with
 * GamesState and the static image fields. Helpers make B4A lists, connectivity shadows and network
 * infos, and idle the main looper so queued callbacks reach the subs.
 */
package flm.b4a.googleplay;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.BitmapDrawable;

import com.google.android.gms.games.GamesState;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;

/** Signs a B4A program in through GPlayConnection (event prefix "gpc") and records what its subs receive. */
@RunWith(RobolectricTestRunner.class)
public abstract class GPlayTestBase {
    /**
     * Static so the static subs can reach it; entries are in the order the events were raised, and
     * resetServer clears it before each test.
     */
    static final ArrayList<Object[]> events = new ArrayList<>();
    /**
     * Set by signIn along with gpc; tests that call the library directly use these two.
     */
    BA ba;
    GooglePlayConnection gpc;

    /** The B4A program's event subs; each records its event under a short name. */
    public static class Subs {
        /**
         * Each name is an underscore, an event prefix such as gpc, nc or pr, an underscore and the
         * event name, all lower case; Initialize2 below is given the prefix "GPC".
         */
        public static void _pr_done(Map m) { rec("done", m); }
        public static void _gpc_onroomcreated(int st, RoomWrapper r) { rec("created", st, r); }
        public static void _gpc_onjoinedroom(int st, RoomWrapper r) { rec("joined", st, r); }
        public static void _gpc_onpeerjoined(RoomWrapper r, List ids) { rec("peerjoined", r, ids); }
        public static void _gpc_onroomconnected(int st, RoomWrapper r) { rec("connected", st, r); }
        public static void _gpc_onleftroom(int st, String id) { rec("left", st, id); }
        public static void _gpc_onrealtimemessagesent(int st, int token, String to) { rec("sent", st, token, to); }
        public static void _gpc_onrealtimemessagereceived(RealTimeMessageWrapper m) { rec("received", m); }
        public static void _gpc_onturnbasedmatchreceived(TurnBasedMatchWrapper m) { rec("match", m); }
        public static void _gpc_oninvitationreceived(InvitationWrapper i) { rec("invitation", i); }
        public static void _gpc_oninvitationremoved(String id) { rec("removed", id); }
        public static void _gpc_onconnectivitychange(int type, boolean on) { rec("network", type, on); }
        public static void _gpc_onactivityresult(String id, int code, Intent data) { rec("result", id, code, data); }
        public static void _gpc_onimageloaded(String uri, BitmapDrawable d) { rec("image", uri, d); }
        public static void _nc_onstartadvertising(int st, String name) { rec("advertising", st, name); }
        public static void _nc_onstartdiscovery(int st) { rec("discovery", st); }
        public static void _nc_onendpointfound(String id, String dev, String svc, String name) { rec("found", id, dev, svc, name); }
        public static void _nc_onendpointlost(String id) { rec("lost", id); }
        public static void _nc_onsendconnectionrequest(int st) { rec("requestsent", st); }
        public static void _nc_onconnectionresponse(int st, String id, byte[] b) { rec("response", st, id, b); }
        public static void _nc_onconnectionrequest(String id, String dev, String name, byte[] b) { rec("request", id, dev, name, b); }
        public static void _nc_onacceptconnectionrequest(int st) { rec("accepted", st); }
        public static void _nc_onrejectconnectionrequest(int st) { rec("rejected", st); }
        public static void _nc_onmessagereceived(String id, byte[] b, boolean reliable) { rec("message", id, b, reliable); }
    }

    static void rec(String name, Object... args) {
        // Index 0 holds the name and the arguments follow from index 1, so last(name, 1) is the
        // first argument.
        Object[] e = new Object[args.length + 1];
        e[0] = name;
        System.arraycopy(args, 0, e, 1, args.length);
        events.add(e);
    }

    static ArrayList<Object[]> all(String name) {
        ArrayList<Object[]> out = new ArrayList<>();
        // Keeps the raise order, so index 0 is the first event of that name.
        for (Object[] e : events)
            if (e[0].equals(name))
                out.add(e);
        return out;
    }

    /** Argument i (from 1) of the last event of that name. */
    static Object last(String name, int i) {
        ArrayList<Object[]> a = all(name);
        // Returns null when no event of that name was raised, which lets a test check that an
        // event did not come.
        return a.isEmpty() ? null : a.get(a.size() - 1)[i];
    }

    /** The whole event (name first) of that name at index i. */
    static java.util.List<Object> ev(String name, int i) { return java.util.Arrays.asList(all(name).get(i)); }

    static ArrayList<String> names() {
        ArrayList<String> out = new ArrayList<>();
        // The names alone, in raise order, for checking the sequence of events.
        for (Object[] e : events)
            out.add((String) e[0]);
        return out;
    }

    @Before
    public void resetServer() throws Exception {
        // GamesState.reset clears the games library's static state so nothing from an earlier test
        // carries over.
        GamesState.reset();
        events.clear();
        // BA keeps the application context in a static field; it is cleared so each test starts
        // without one.
        BA.applicationContext = null;
        for (String f : new String[] {"_ImgMgr", "_ImgLoadedListener"}) { // Utils keeps them across programs
            // getDeclaredField throws NoSuchFieldException if either field is missing, so every
            // test then fails at setup.
            Field fld = Utils.class.getDeclaredField(f);
            fld.setAccessible(true);
            fld.set(null, null);
        }
    }

    static BA newBA() {
        // loadHtSubs makes Subs' static methods the event targets, and setActivityPaused(false)
        // marks the owner as active.
        BA b = new BA(RuntimeEnvironment.getApplication(), null, null, "com.solrovik.diceslide", "flm.test");
        b.loadHtSubs(Subs.class);
        b.setActivityPaused(false);
        return b;
    }

    void signIn(String account, boolean savedGames, boolean nearby) {
        ba = newBA();
        GooglePlayConnection.Options o = new GooglePlayConnection.Options();
        o.SavedGamesAPI = savedGames;
        o.NearbyConnectionsAPI = nearby;
        gpc = new GooglePlayConnection();
        // The library is given the prefix "GPC"; Connect then idle lets the sign-in callbacks
        // finish, and the assert stops the test at once if no sign-in happened.
        gpc.Initialize2(ba, account, o, "GPC");
        gpc.Connect(true);
        idle();
        assertTrue(gpc.IsSignedIn());
    }

    /**
     * Default sign-in: empty account name, no saved games and no nearby connections.
     */
    void signIn() { signIn("", false, false); }

    /** Disconnects and connects again, as when the app is launched anew. */
    void reconnect() {
        // The same connection object is used again, so the test covers what it keeps across a
        // disconnect and a new connect.
        gpc.Disconnect(false);
        gpc.Connect(true);
        idle();
    }

    /**
     * idle runs the tasks due now without moving the clock; idleFor moves the clock so delayed
     * tasks run too.
     */
    static void idle() { shadowOf(Looper.getMainLooper()).idle(); }
    static void idleFor(Duration d) { shadowOf(Looper.getMainLooper()).idleFor(d); }
    /**
     * Wraps the items in a B4A List for library calls that take one.
     */
    static List list(Object... items) { return List.fromArray(items); }

    static ShadowConnectivityManager cm() {
        // Shadow of the app's connectivity manager, through which tests set the active network.
        return shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE));
    }

    static NetworkInfo net(int type, boolean on) {
        // The state and detailed state are CONNECTED when on is true and DISCONNECTED otherwise; 0
        // is the subtype and true marks the network available.
        return ShadowNetworkInfo.newInstance(on ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, 0, true, on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
    }
}
