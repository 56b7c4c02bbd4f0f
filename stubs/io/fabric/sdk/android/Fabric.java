// Stand-in for Fabric: Builder collects the kits, with() starts them. Nothing leaves the device.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    private static Fabric instance;
    private final Kit[] kits;

    private Fabric(Kit[] kits) {
        this.kits = kits;
    }

    public static Fabric with(Fabric fabric) {
        // Each call here replaces the instance and restarts its kits, whereas Fabric keeps the
        // first instance and ignores later calls.
        instance = fabric;
        for (Kit k : fabric.kits)
            k.onStart();
        return fabric;
    }

    public static boolean isInitialized() {
        return instance != null;
    }

    public static class Builder {
        private Kit[] kits = new Kit[0];

        public Builder(Context context) {
        }

        public Builder kits(Kit... kits) {
            this.kits = kits;
            return this;
        }

        public Fabric build() {
            return new Fabric(kits);
        }
    }
}
