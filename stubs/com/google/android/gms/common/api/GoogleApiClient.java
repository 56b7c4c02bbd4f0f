// Stand-in for Google Play services: the client that connects to the in-memory Games/Drive/Nearby server.
// connect() answers on the main looper: onConnected for the added APIs, or onConnectionFailed after failNextConnect.
package com.google.android.gms.common.api;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.games.GamesState;

import java.util.ArrayList;

public class GoogleApiClient {
    public interface ConnectionCallbacks {
        int CAUSE_SERVICE_DISCONNECTED = 1, CAUSE_NETWORK_LOST = 2;

        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder {
        private final GoogleApiClient client = new GoogleApiClient();

        public Builder(Context context, ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
            client.context = context;
            client.callbacks = callbacks;
            client.failedListener = failedListener;
        }

        public Builder addApi(Api<? extends Api.ApiOptions.NotRequiredOptions> api) {
            client.apis.add(api);
            return this;
        }

        public <O extends Api.ApiOptions.HasOptions> Builder addApi(Api<O> api, O options) {
            client.apis.add(api);
            return this;
        }

        public Builder addScope(Scope scope) { return this; }

        public Builder setAccountName(String name) {
            client.accountName = name;
            return this;
        }

        public Builder useDefaultAccount() { return setAccountName(null); }
        public Builder setGravityForPopups(int gravity) { return this; }

        public GoogleApiClient build() {
            if (client.apis.isEmpty())
                throw new IllegalStateException("must call addApi() to add at least one API");
            return client;
        }
    }

    private static final int DISCONNECTED = 0, CONNECTING = 1, CONNECTED = 2;
    private static int failNextCode = -1;
    private static boolean failWithResolution;
    private Context context;
    private ConnectionCallbacks callbacks;
    private OnConnectionFailedListener failedListener;
    private String accountName;
    private final ArrayList<Api<?>> apis = new ArrayList<>(), connectedApis = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int state = DISCONNECTED, attempt;

    private GoogleApiClient() {
    }

    /** Test hook: the next connection attempt fails with this ConnectionResult code, without a resolution. */
    public static void failNextConnect(int connectionResultCode) {
        failNextCode = connectionResultCode;
        failWithResolution = false;
    }

    /** Test hook: as failNextConnect, but the ConnectionResult carries a resolution (a sign-in activity to start). */
    public static void failNextConnectWithResolution(int connectionResultCode) {
        failNextCode = connectionResultCode;
        failWithResolution = true;
    }

    /** Called by GamesState.reset. */
    public static void resetTestHooks() { failNextConnect(-1); }

    public Context getContext() { return context; }

    /** The account set on the builder, or null for the default account. */
    public String getAccountName() { return accountName; }

    public void connect() {
        if (state == DISCONNECTED) {
            state = CONNECTING;
            finishLater(++attempt);
        }
    }

    private void finishLater(final int mine) {
        handler.post(() -> {
            if (mine == attempt && state == CONNECTING)
                finishConnect();
        });
    }

    private void finishConnect() {
        if (failNextCode >= 0) {
            int code = failNextCode;
            PendingIntent resolution = failWithResolution ? PendingIntent.getActivity(context, 0,
                    new Intent("com.google.android.gms.SIGN_IN_RESOLUTION"), PendingIntent.FLAG_IMMUTABLE) : null;
            resetTestHooks();
            state = DISCONNECTED;
            failedListener.onConnectionFailed(new ConnectionResult(code, resolution));
            return;
        }
        state = CONNECTED;
        connectedApis.addAll(apis);
        callbacks.onConnected(GamesState.clientConnected(this));
    }

    public void reconnect() {
        disconnect();
        connect();
    }

    public void disconnect() {
        if (state == CONNECTED)
            GamesState.clientDisconnected(this);
        state = DISCONNECTED;
        attempt++;
        connectedApis.clear();
    }

    /**
     * Test hook: the service drops the connection. The client starts connecting again by itself, calls
     * onConnectionSuspended(cause) on the main looper, then connects unless it was disconnected meanwhile.
     */
    public void simulateSuspension(final int cause) {
        if (state != CONNECTED)
            return;
        disconnect();
        state = CONNECTING;
        final int mine = attempt;
        handler.post(() -> {
            callbacks.onConnectionSuspended(cause);
            finishLater(mine);
        });
    }

    public boolean isConnected() { return state == CONNECTED; }
    public boolean isConnecting() { return state == CONNECTING; }

    /** False while the client is not connected. */
    public boolean hasConnectedApi(Api<?> api) { return connectedApis.contains(api); }
}
