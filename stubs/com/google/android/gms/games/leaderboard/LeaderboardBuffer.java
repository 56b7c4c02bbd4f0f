// Stand-in for Google Play services: a buffer of leaderboards.
package com.google.android.gms.games.leaderboard;

import com.google.android.gms.common.data.AbstractDataBuffer;

import java.util.List;

public final class LeaderboardBuffer extends AbstractDataBuffer<Leaderboard> {
    public LeaderboardBuffer(List<Leaderboard> items) { super(items); }
}
