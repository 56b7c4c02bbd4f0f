/*
 * Tests the Nearby connections wrapper against Nearby.Connections, which the test drives as the
 * remote side. start() puts the device on Wi-Fi, signs in with Nearby and initializes the wrapper
 * under the name "NC". It then adds peer ep1, which advertises this app's package and accepts
 * requests. Events are read back only after idle(). The tests cover advertising, discovery
 * filtered by service, requests in both directions and delivery of messages to connected
 * endpoints.
 */
package flm.b4a.googleplay;

import static flm.b4a.googleplay.NearbyConnections.*;
import static org.junit.Assert.*;

import android.net.ConnectivityManager;

import anywheresoftware.b4a.BA;

import com.google.android.gms.nearby.Nearby;
import com.google.android.gms.nearby.connection.Connections;

import org.junit.Test;

import java.util.Arrays;

public class NearbyTest extends GPlayTestBase {
    private final NearbyConnections nc = new NearbyConnections();
    /**
     * Adding, removing and answering for remote endpoints all go through this object.
     */
    private final Connections peers = Nearby.Connections;

    /** Signs in with Nearby on a Wi-Fi network; peer ep1 advertises our service and accepts requests. */
    private void start() {
        cm().setActiveNetworkInfo(net(ConnectivityManager.TYPE_WIFI, true));
        signIn("", false, true);
        nc.Initialize(ba, "NC");
        peers.addPeer("ep1", "dev1", BA.packageName, "Table", true);
    }

    @Test
    public void initializeNeedsTheNearbyApi() {
        signIn();
        // A plain sign-in leaves out the Nearby API, so Initialize throws.
        assertThrows(RuntimeException.class, () -> nc.Initialize(ba, "NC"));
    }

    @Test
    public void advertisingTwiceIsRefused() {
        start();
        nc.StartAdvertising(DURATION_INDEFINITE);
        // The second start, made while the first is still active, is answered with
        // STATUS_ALREADY_ADVERTISING and a null third field. The first start is answered with
        // status 0.
        nc.StartAdvertising(DURATION_INDEFINITE);
        idle();
        assertEquals(0, all("advertising").get(0)[1]);
        assertEquals(Arrays.asList("advertising", STATUS_ALREADY_ADVERTISING, null), ev("advertising", 1));
    }

    @Test
    public void discoveryFindsAndLosesPeersOfOurService() {
        start();
        // ep9 advertises another package, so discovery reports only ep1: one "discovery" event,
        // then one "found".
        peers.addPeer("ep9", "dev9", "other.game", "Other", true);
        nc.StartDiscovery(0);
        idle();
        assertEquals(Arrays.asList("discovery", "found"), names());
        assertEquals(Arrays.asList("found", "ep1", "dev1", BA.packageName, "Table"), ev("found", 0));
        // Removing a discovered peer raises "lost" with its endpoint ID as field 1.
        peers.removePeer("ep1");
        idle();
        assertEquals("ep1", last("lost", 1));
    }

    @Test
    public void connectionRequestsGetThePeersAnswer() {
        start();
        // ep2's last flag is false, so it refuses requests: its "response" carries
        // STATUS_CONNECTION_REJECTED. ep1's response returns the bytes that were sent in field 3,
        // and only ep1 ends up connected.
        peers.addPeer("ep2", "dev2", BA.packageName, "No", false);
        nc.SendConnectionRequest("ep1", new byte[] {1});
        nc.SendConnectionRequest("ep2", new byte[] {2});
        idle();
        assertEquals(Arrays.asList("requestsent", 0), ev("requestsent", 1));
        assertArrayEquals(new byte[] {1}, (byte[]) all("response").get(0)[3]);
        assertEquals(STATUS_CONNECTION_REJECTED, all("response").get(1)[1]);
        assertEquals(Arrays.asList("ep1"), peers.connectedEndpoints());
    }

    @Test
    public void incomingRequestCanBeAccepted() {
        start();
        nc.StartAdvertising(0);
        idle();
        // The "request" event's fields 1 to 3 are the endpoint ID, device ID and name the peer was
        // added with.
        peers.peerRequestsConnection("ep1", new byte[] {5});
        idle();
        assertEquals(Arrays.asList("ep1", "dev1", "Table"), ev("request", 0).subList(1, 4));
        nc.AcceptConnectionRequest("ep1", new byte[] {6});
        idle();
        assertEquals(0, last("accepted", 1));
        assertEquals(Arrays.asList("ep1"), peers.connectedEndpoints());
    }

    @Test
    public void rejectedRequestCannotBeAcceptedAfterwards() {
        start();
        nc.StartAdvertising(0);
        peers.peerRequestsConnection("ep1", new byte[] {5});
        // Reject and accept run before idle(). The reject reports 0, and the later accept fails
        // with STATUS_NOT_CONNECTED_TO_ENDPOINT, so a rejected request cannot be revived.
        nc.RejectConnectionRequest("ep1");
        nc.AcceptConnectionRequest("ep1", new byte[0]);
        idle();
        assertEquals(0, last("rejected", 1));
        assertEquals(STATUS_NOT_CONNECTED_TO_ENDPOINT, last("accepted", 1));
    }

    @Test
    public void messagesGoToConnectedEndpointsOnly() {
        start();
        nc.SendConnectionRequest("ep1", new byte[0]);
        idle();
        nc.SendReliableMessage("ep1", new byte[] {4, 2});
        // ep7 is unknown, so the unreliable send reaches only ep1. That gives two messages, with
        // field 3 true for the reliable one and false for the unreliable one.
        nc.SendUnreliableMessage2(list("ep1", "ep7"), new byte[] {7});
        idle();
        assertEquals(2, all("message").size());
        assertArrayEquals(new byte[] {4, 2}, (byte[]) all("message").get(0)[2]);
        assertEquals(true, all("message").get(0)[3]);
        assertEquals(false, all("message").get(1)[3]);
        // After disconnecting, a reliable send to ep1 arrives nowhere, so the count stays at 2.
        nc.DisconnectFromEndpoint("ep1");
        nc.SendReliableMessage("ep1", new byte[] {1});
        idle();
        assertEquals(2, all("message").size());
    }
}
