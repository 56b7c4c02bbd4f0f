// Stand-in for Google Play services: the answer to a call, computed when the call is made and handed out by
// await or, on the main looper, by setResultCallback.
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

public class PendingResult<R extends Result> {
    private final R result;
    private boolean canceled;

    public PendingResult(R result) { this.result = result; }
    public R await() { return result; }

    /** The result is ready when the call returns, so the time-out never runs out. */
    public R await(long time, TimeUnit unit) { return result; }

    /** After a cancel, a callback that has not run yet is dropped. */
    public void cancel() { canceled = true; }
    public boolean isCanceled() { return canceled; }

    public void setResultCallback(final ResultCallback<? super R> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (!canceled)
                    callback.onResult(result);
            }
        });
    }

    /**
     * The time-out is ignored because the result already exists, so it never expires.
     */
    public void setResultCallback(ResultCallback<? super R> callback, long time, TimeUnit unit) { setResultCallback(callback); }
}
