// Stand-in for Google Play services: the client that connects to the in-memory Games/Drive/Nearby server.
// connect() answers on the main looper: onConnected for the added APIs, or onConnectionFailed after failNextConnect.
package com.google.android.gms.common.api;

import android.content.Context;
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

        /**
         * This stub never calls onConnectionSuspended, while the library calls it when the
         * connection to the service drops.
         */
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

        /**
         * The options are dropped here; the library keeps them for the API it connects.
         */
        public <O extends Api.ApiOptions.HasOptions> Builder addApi(Api<O> api, O options) {
            client.apis.add(api);
            return this;
        }

        /**
         * The scope is ignored in this stub, while the library adds it to the scopes the client
         * requests.
         */
        public Builder addScope(Scope scope) { return this; }

        public Builder setAccountName(String name) {
            client.accountName = name;
            return this;
        }

        public Builder useDefaultAccount() { return setAccountName(null); }
        /**
         * Ignored here; the library places its popups with this gravity.
         */
        public Builder setGravityForPopups(int gravity) { return this; }

        public GoogleApiClient build() {
            if (client.apis.isEmpty())
                throw new IllegalStateException("must call addApi() to add at least one API");
            return client;
        }
    }

    private static final int DISCONNECTED = 0, CONNECTING = 1, CONNECTED = 2;
    private static int failNextCode = -1;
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
            resetTestHooks();
            state = DISCONNECTED;
            failedListener.onConnectionFailed(new ConnectionResult(code));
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

    public boolean isConnected() { return state == CONNECTED; }
    public boolean isConnecting() { return state == CONNECTING; }

    /** False while the client is not connected. */
    public boolean hasConnectedApi(Api<?> api) { return connectedApis.contains(api); }
}
