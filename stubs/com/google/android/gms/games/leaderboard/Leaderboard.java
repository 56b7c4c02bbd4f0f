// Stand-in for Google Play services: a leaderboard with its six variants for the current player (value class).
package com.google.android.gms.games.leaderboard;

import android.net.Uri;

import com.google.android.gms.games.GamesState;

import java.util.ArrayList;

public final class Leaderboard {
    public static final int SCORE_ORDER_SMALLER_IS_BETTER = 0, SCORE_ORDER_LARGER_IS_BETTER = 1;
    String leaderboardId, displayName;
    int scoreOrder;
    ArrayList<LeaderboardVariant> variants = new ArrayList<>();

    public String getLeaderboardId() { return leaderboardId; }
    public String getDisplayName() { return displayName; }
    public int getScoreOrder() { return scoreOrder; }
    public ArrayList<LeaderboardVariant> getVariants() { return new ArrayList<>(variants); }
    public Uri getIconImageUri() { return GamesState.imageUri("leaderboard/" + leaderboardId + "/icon"); }
}
