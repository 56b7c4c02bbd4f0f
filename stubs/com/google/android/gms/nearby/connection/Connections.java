// Stand-in for Google Play services: Nearby Connections over simulated peers on the same network. Needs
// Nearby.CONNECTIONS_API on the client and an active Wi-Fi or Ethernet network. Peers are added with the test
// hooks; a peer answers a connection request as told, and sends every message it receives straight back.
package com.google.android.gms.nearby.connection;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.StandInResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.GamesState;
import com.google.android.gms.nearby.Nearby;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

public final class Connections {
    public static final long DURATION_INDEFINITE = 0;
    public static final int MAX_RELIABLE_MESSAGE_LEN = 4096, MAX_UNRELIABLE_MESSAGE_LEN = 1168;

    public interface ConnectionRequestListener {
        void onConnectionRequest(String remoteEndpointId, String remoteDeviceId, String remoteEndpointName, byte[] payload);
    }

    public interface EndpointDiscoveryListener {
        void onEndpointFound(String endpointId, String deviceId, String serviceId, String endpointName);
        void onEndpointLost(String endpointId);
    }

    public interface MessageListener {
        void onMessageReceived(String remoteEndpointId, byte[] payload, boolean isReliable);
        void onDisconnected(String remoteEndpointId);
    }

    public interface ConnectionResponseCallback {
        void onConnectionResponse(String remoteEndpointId, Status status, byte[] payload);
    }

    public static final class StartAdvertisingResult extends StandInResult<String> {
        StartAdvertisingResult(int st, String name) { super(st, name); }
        public String getLocalEndpointName() { return value; }
    }

    private static final class Peer {
        String endpointId, deviceId, serviceId, name;
        boolean accepts, requesting;
    }

    private static final int OK = ConnectionsStatusCodes.STATUS_OK;
    private final LinkedHashMap<String, Peer> peers = new LinkedHashMap<>();
    private final LinkedHashMap<String, MessageListener> connected = new LinkedHashMap<>();
    private ConnectionRequestListener requestListener;
    private EndpointDiscoveryListener discoveryListener;
    private String discovering;
    private int advertisingRun, discoveryRun;

    public void resetServer() {
        peers.clear();
        connected.clear();
        requestListener = null;
        discoveryListener = null;
        discovering = null;
        advertisingRun++;
        discoveryRun++;
    }

    // ---- test hooks ----

    /** Test hook: a device nearby advertises serviceId; a running discovery of that service finds it. */
    public void addPeer(String endpointId, String deviceId, String serviceId, String endpointName, boolean acceptsRequests) {
        final Peer p = new Peer();
        p.endpointId = endpointId;
        p.deviceId = deviceId;
        p.serviceId = serviceId;
        p.name = endpointName;
        p.accepts = acceptsRequests;
        peers.put(endpointId, p);
        found(p);
    }

    /** Test hook: the peer goes away: discovery loses it, and a connection to it drops. */
    public void removePeer(final String endpointId) {
        Peer p = peers.remove(endpointId);
        if (p == null)
            return;
        final EndpointDiscoveryListener d = discoveryListener;
        if (d != null && p.serviceId.equals(discovering))
            GamesState.handler().post(() -> d.onEndpointLost(endpointId));
        final MessageListener m = connected.remove(endpointId);
        if (m != null)
            GamesState.handler().post(() -> m.onDisconnected(endpointId));
    }

    /** Test hook: the peer asks to connect to this (advertising) device; false when nobody is advertising. */
    public boolean peerRequestsConnection(String endpointId, final byte[] payload) {
        final Peer p = peers.get(endpointId);
        final ConnectionRequestListener l = requestListener;
        if (p == null || l == null)
            return false;
        p.requesting = true;
        GamesState.handler().post(() -> l.onConnectionRequest(p.endpointId, p.deviceId, p.name, payload));
        return true;
    }

    /** Test hook: the endpoints this device is connected to. */
    public List<String> connectedEndpoints() { return new ArrayList<>(connected.keySet()); }

    // ---- API ----

    private static void check(GoogleApiClient client) {
        if (client == null || !client.isConnected())
            throw new IllegalStateException("GoogleApiClient is not connected yet.");
        if (!client.hasConnectedApi(Nearby.CONNECTIONS_API))
            throw new IllegalStateException("Nearby.CONNECTIONS_API was not added to the GoogleApiClient.");
    }

    @SuppressWarnings("deprecation")
    private static int network(GoogleApiClient client) {
        check(client);
        ConnectivityManager cm = (ConnectivityManager) client.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm == null ? null : cm.getActiveNetworkInfo();
        boolean lan = ni != null && ni.isConnected()
                && (ni.getType() == ConnectivityManager.TYPE_WIFI || ni.getType() == ConnectivityManager.TYPE_ETHERNET);
        return lan ? OK : ConnectionsStatusCodes.STATUS_NETWORK_NOT_CONNECTED;
    }

    private void found(final Peer p) {
        final EndpointDiscoveryListener d = discoveryListener;
        if (d != null && p.serviceId.equals(discovering))
            GamesState.later(() -> d.onEndpointFound(p.endpointId, p.deviceId, p.serviceId, p.name));
    }

    /**
     * appMetadata is ignored here, while Play services uses it to offer discovering devices the
     * named apps to install.
     */
    public PendingResult<StartAdvertisingResult> startAdvertising(GoogleApiClient client, String name, AppMetadata appMetadata,
                                                                  long durationMillis, ConnectionRequestListener listener) {
        int st = network(client);
        if (st == OK && requestListener != null)
            st = ConnectionsStatusCodes.STATUS_ALREADY_ADVERTISING;
        if (st != OK)
            return new PendingResult<>(new StartAdvertisingResult(st, null));
        requestListener = listener;
        final int run = ++advertisingRun;
        if (durationMillis > 0)
            GamesState.handler().postDelayed(() -> {
                if (run == advertisingRun)
                    requestListener = null;
            }, durationMillis);
        return new PendingResult<>(new StartAdvertisingResult(OK, name != null ? name : Build.MODEL));
    }

    public void stopAdvertising(GoogleApiClient client) {
        check(client);
        requestListener = null;
        advertisingRun++;
    }

    public PendingResult<Status> startDiscovery(GoogleApiClient client, String serviceId, long durationMillis,
                                                EndpointDiscoveryListener listener) {
        int st = network(client);
        if (st == OK && discovering != null)
            st = ConnectionsStatusCodes.STATUS_ALREADY_DISCOVERING;
        if (st == OK) {
            discovering = serviceId;
            discoveryListener = listener;
            final int run = ++discoveryRun;
            for (Peer p : peers.values())
                found(p);
            if (durationMillis > 0)
                GamesState.handler().postDelayed(() -> {
                    if (run == discoveryRun)
                        discovering = null;
                }, durationMillis);
        }
        return new PendingResult<>(new Status(st));
    }

    public void stopDiscovery(GoogleApiClient client, String serviceId) {
        check(client);
        if (serviceId.equals(discovering)) {
            discovering = null;
            discoveryListener = null;
            discoveryRun++;
        }
    }

    public void stopAllEndpoints(GoogleApiClient client) {
        check(client);
        requestListener = null;
        discovering = null;
        discoveryListener = null;
        advertisingRun++;
        discoveryRun++;
        connected.clear();
    }

    public String getLocalDeviceId(GoogleApiClient client) {
        check(client);
        String id = Settings.Secure.getString(client.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id != null ? id : "device-" + Integer.toHexString(client.getContext().getPackageName().hashCode());
    }

    public String getLocalEndpointId(GoogleApiClient client) { return "endpoint-" + getLocalDeviceId(client); }

    /** The peer accepts (answering with the request's own payload) or rejects, as addPeer said. */
    public PendingResult<Status> sendConnectionRequest(GoogleApiClient client, String name, final String remoteEndpointId,
                                                       final byte[] payload, final ConnectionResponseCallback callback,
                                                       final MessageListener listener) {
        // name is ignored here, while Play services passes it to the remote endpoint as this
        // device's endpoint name.
        int st = network(client);
        final Peer p = peers.get(remoteEndpointId);
        if (st == OK)
            st = connected.containsKey(remoteEndpointId) ? ConnectionsStatusCodes.STATUS_ALREADY_CONNECTED_TO_ENDPOINT
                    : p == null ? ConnectionsStatusCodes.STATUS_ERROR : OK;
        if (st == OK)
            GamesState.later(() -> {
                if (p.accepts) {
                    connected.put(remoteEndpointId, listener);
                    callback.onConnectionResponse(remoteEndpointId, new Status(OK), payload == null ? null : payload.clone());
                } else {
                    callback.onConnectionResponse(remoteEndpointId, new Status(ConnectionsStatusCodes.STATUS_CONNECTION_REJECTED), null);
                }
            });
        return new PendingResult<>(new Status(st));
    }

    /**
     * payload is ignored here, while Play services sends it back to the requesting endpoint along
     * with the acceptance.
     */
    public PendingResult<Status> acceptConnectionRequest(GoogleApiClient client, String remoteEndpointId, byte[] payload,
                                                         MessageListener listener) {
        check(client);
        Peer p = peers.get(remoteEndpointId);
        int st = connected.containsKey(remoteEndpointId) ? ConnectionsStatusCodes.STATUS_ALREADY_CONNECTED_TO_ENDPOINT
                : p == null || !p.requesting ? ConnectionsStatusCodes.STATUS_NOT_CONNECTED_TO_ENDPOINT : OK;
        if (st == OK) {
            p.requesting = false;
            connected.put(remoteEndpointId, listener);
        }
        return new PendingResult<>(new Status(st));
    }

    public PendingResult<Status> rejectConnectionRequest(GoogleApiClient client, String remoteEndpointId) {
        check(client);
        Peer p = peers.get(remoteEndpointId);
        int st = p == null || !p.requesting ? ConnectionsStatusCodes.STATUS_NOT_CONNECTED_TO_ENDPOINT : OK;
        if (st == OK)
            p.requesting = false;
        return new PendingResult<>(new Status(st));
    }

    private void send(GoogleApiClient client, List<String> to, byte[] payload, final boolean reliable) {
        check(client);
        if (payload.length > (reliable ? MAX_RELIABLE_MESSAGE_LEN : MAX_UNRELIABLE_MESSAGE_LEN))
            throw new IllegalArgumentException("Payload is longer than " + (reliable ? MAX_RELIABLE_MESSAGE_LEN : MAX_UNRELIABLE_MESSAGE_LEN));
        final byte[] copy = payload.clone();
        for (final String id : to) {
            final MessageListener l = connected.get(id);
            if (l != null)
                GamesState.later(() -> {
                    if (connected.get(id) == l)
                        l.onMessageReceived(id, copy.clone(), reliable);
                });
        }
    }

    public void sendReliableMessage(GoogleApiClient client, String remoteEndpointId, byte[] payload) {
        send(client, Arrays.asList(remoteEndpointId), payload, true);
    }

    public void sendReliableMessage(GoogleApiClient client, List<String> remoteEndpointIds, byte[] payload) {
        send(client, remoteEndpointIds, payload, true);
    }

    public void sendUnreliableMessage(GoogleApiClient client, String remoteEndpointId, byte[] payload) {
        send(client, Arrays.asList(remoteEndpointId), payload, false);
    }

    public void sendUnreliableMessage(GoogleApiClient client, List<String> remoteEndpointIds, byte[] payload) {
        send(client, remoteEndpointIds, payload, false);
    }

    public void disconnectFromEndpoint(GoogleApiClient client, String remoteEndpointId) {
        check(client);
        connected.remove(remoteEndpointId);
    }
}
