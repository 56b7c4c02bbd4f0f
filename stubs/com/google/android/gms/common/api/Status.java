// Stand-in for Google Play services: a status code; also the result of calls that yield only a status.
package com.google.android.gms.common.api;

public final class Status implements Result {
    private final int statusCode;

    public Status(int statusCode) { this.statusCode = statusCode; }
    public int getStatusCode() { return statusCode; }
    public boolean isSuccess() { return statusCode <= 0; }
    @Override public Status getStatus() { return this; }
}
