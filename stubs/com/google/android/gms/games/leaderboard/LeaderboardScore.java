// Stand-in for Google Play services: one ranked entry of a leaderboard (value class).
package com.google.android.gms.games.leaderboard;

import android.net.Uri;

import com.google.android.gms.games.GamesState;
import com.google.android.gms.games.Player;

public final class LeaderboardScore {
    public static final int LEADERBOARD_RANK_UNKNOWN = -1;
    long rank, rawScore, timestampMillis;
    String displayRank, displayScore, scoreTag, holderId, holderName;
    Player scoreHolder;

    public long getRank() { return rank; }
    public String getDisplayRank() { return displayRank; }
    public long getRawScore() { return rawScore; }
    public String getDisplayScore() { return displayScore; }
    public String getScoreTag() { return scoreTag; }
    public long getTimestampMillis() { return timestampMillis; }
    public Player getScoreHolder() { return scoreHolder; }
    public String getScoreHolderDisplayName() { return holderName; }
    public Uri getScoreHolderIconImageUri() { return GamesState.imageUri("player/" + holderId + "/icon"); }
    public Uri getScoreHolderHiResImageUri() { return GamesState.imageUri("player/" + holderId + "/hires"); }
}
