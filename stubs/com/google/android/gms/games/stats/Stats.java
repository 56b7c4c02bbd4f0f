// Stand-in for Google Play services: player statistics computed from the sessions (connections) the server saw.
package com.google.android.gms.games.stats;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.StandInResult;
import com.google.android.gms.games.GamesState;

public final class Stats {
    public static final class LoadPlayerStatsResult extends StandInResult<PlayerStats> {
        LoadPlayerStatsResult(int st, PlayerStats s) { super(st, s); }
        public PlayerStats getPlayerStats() { return value; }
    }

    /** Sessions so far, their mean length in minutes, and whole days between the previous session and this one. */
    public PendingResult<LoadPlayerStatsResult> loadPlayerStats(GoogleApiClient client, boolean forceReload) {
        int st = GamesState.check(client);
        if (st != 0)
            return new PendingResult<>(new LoadPlayerStatsResult(st, null));
        long[] s = GamesState.sessions();
        float avg = s[0] == 0 ? PlayerStats.UNSET_VALUE : s[1] / (float) s[0] / 60000f;
        int days = s[2] < 0 ? (int) PlayerStats.UNSET_VALUE : (int) ((GamesState.now() - s[2]) / (24L * 3600 * 1000));
        return new PendingResult<>(new LoadPlayerStatsResult(st, new PlayerStats(avg, days, (int) s[0])));
    }
}
