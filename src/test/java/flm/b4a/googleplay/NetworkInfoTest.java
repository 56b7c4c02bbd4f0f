/*
 * Tests Network_Info over the shadow ConnectivityManager. It checks the map from each network's
 * type to its connected flag, the type of the connected network, and the connectivity event. That
 * event fires only while the static listener is registered.
 */
package flm.b4a.googleplay;

import static org.junit.Assert.*;

import android.content.Intent;
import android.net.ConnectivityManager;

import anywheresoftware.b4a.objects.collections.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class NetworkInfoTest extends GPlayTestBase {
    /**
     * The first test never signs in, so a BA is built here when none exists yet.
     */
    private Network_Info network() {
        if (ba == null)
            ba = newBA();
        Network_Info n = new Network_Info();
        n.Initialize();
        return n;
    }

    @Test
    public void allNetworksMapTheirTypeToTheirConnection() {
        Network_Info n = network();
        // Mobile is disconnected and Wi-Fi connected, so the map holds exactly those two entries
        // and the connected network is Wi-Fi.
        cm().setNetworkInfo(ConnectivityManager.TYPE_MOBILE, net(ConnectivityManager.TYPE_MOBILE, false));
        cm().setNetworkInfo(ConnectivityManager.TYPE_WIFI, net(ConnectivityManager.TYPE_WIFI, true));
        Map all = n.getAllNetworkInfo();
        assertEquals(2, all.getSize());
        assertEquals(false, all.Get(Network_Info.NETWORK_MOBILE));
        assertEquals(true, all.Get(Network_Info.NETWORK_WIFI));
        assertEquals(Network_Info.NETWORK_WIFI, n.getConnectedNetwork());
    }

    @Test
    public void connectivityChangesRaiseAnEventWhileRegistered() {
        signIn();
        network();
        Network_Info.RegisterConnectivityChangeListener(ba);
        cm().setActiveNetworkInfo(net(ConnectivityManager.TYPE_ETHERNET, true));
        // One broadcast goes out while registered and one after unregistering, and only the first
        // raises "network". Its field 1 is the Ethernet type and field 2 the connected flag.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        Network_Info.UnregisterConnectivityChangeListener(ba);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertEquals(1, all("network").size());
        assertEquals(Network_Info.NETWORK_ETHERNET, last("network", 1));
        assertEquals(true, last("network", 2));
    }
}
