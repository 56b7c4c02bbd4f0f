// Stand-in for Google Play services: the Nearby Connections status codes and their names.
package com.google.android.gms.nearby.connection;

public final class ConnectionsStatusCodes {
    public static final int STATUS_OK = 0, STATUS_ERROR = 13, STATUS_NETWORK_NOT_CONNECTED = 8000,
            STATUS_ALREADY_ADVERTISING = 8001, STATUS_ALREADY_DISCOVERING = 8002,
            STATUS_ALREADY_CONNECTED_TO_ENDPOINT = 8003, STATUS_CONNECTION_REJECTED = 8004,
            STATUS_NOT_CONNECTED_TO_ENDPOINT = 8005;

    private ConnectionsStatusCodes() {
    }

    public static String getStatusCodeString(int statusCode) {
        switch (statusCode) {
            case STATUS_OK: return "STATUS_OK";
            case STATUS_ERROR: return "STATUS_ERROR";
            case STATUS_NETWORK_NOT_CONNECTED: return "STATUS_NETWORK_NOT_CONNECTED";
            case STATUS_ALREADY_ADVERTISING: return "STATUS_ALREADY_ADVERTISING";
            case STATUS_ALREADY_DISCOVERING: return "STATUS_ALREADY_DISCOVERING";
            case STATUS_ALREADY_CONNECTED_TO_ENDPOINT: return "STATUS_ALREADY_CONNECTED_TO_ENDPOINT";
            case STATUS_CONNECTION_REJECTED: return "STATUS_CONNECTION_REJECTED";
            case STATUS_NOT_CONNECTED_TO_ENDPOINT: return "STATUS_NOT_CONNECTED_TO_ENDPOINT";
            // Codes the real library names but this stub lacks, such as other Nearby or common
            // Play services codes, fall through to this text.
            default: return "unknown status code: " + statusCode;
        }
    }
}
