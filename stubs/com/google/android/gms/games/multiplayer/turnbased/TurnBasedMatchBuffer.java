// Stand-in for Google Play services: a buffer of turn-based matches.
package com.google.android.gms.games.multiplayer.turnbased;

import com.google.android.gms.common.data.AbstractDataBuffer;

import java.util.List;

public final class TurnBasedMatchBuffer extends AbstractDataBuffer<TurnBasedMatch> {
    public TurnBasedMatchBuffer(List<TurnBasedMatch> items) { super(items); }
}
