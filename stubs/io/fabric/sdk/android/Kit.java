// Stand-in for Fabric: a kit that Fabric starts.
package io.fabric.sdk.android;

public abstract class Kit {
    protected boolean started;

    void onStart() {
        started = true;
    }
}
