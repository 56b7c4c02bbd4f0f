package com.solrovik.diceslide;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Shadows that implement nothing, named in robolectric.properties: they take the place of Robolectric's
 * own TabHost shadows, so Android's real TabHost puts its tab strip and pages into the view tree.
 */
public final class RealTabHost {
    /**
     * Only a holder for the two shadow classes; it is never created.
     */
    private RealTabHost() {
    }

    @Implements(TabHost.class)
    public static class Host extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }
}
