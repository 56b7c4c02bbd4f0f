// Stand-in for Google Play services: one page of ranked scores; remembers which page for loadMoreScores.
package com.google.android.gms.games.leaderboard;

import com.google.android.gms.common.data.AbstractDataBuffer;

import java.util.List;

public final class LeaderboardScoreBuffer extends AbstractDataBuffer<LeaderboardScore> {
    final String leaderboardId;
    final int timeSpan, collection, from, to;

    LeaderboardScoreBuffer(List<LeaderboardScore> page, String leaderboardId, int timeSpan, int collection, int from, int to) {
        super(page);
        this.leaderboardId = leaderboardId;
        this.timeSpan = timeSpan;
        this.collection = collection;
        this.from = from;
        this.to = to;
    }
}
