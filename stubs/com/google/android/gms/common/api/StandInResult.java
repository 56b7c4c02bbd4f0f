// Stand-in for Google Play services (no such class in the real API): base of the stand-in's results, a status and a value.
package com.google.android.gms.common.api;

public abstract class StandInResult<T> implements Result {
    private final Status status;
    protected final T value;

    protected StandInResult(int statusCode, T value) {
        status = new Status(statusCode);
        this.value = value;
    }

    public Status getStatus() { return status; }
}
