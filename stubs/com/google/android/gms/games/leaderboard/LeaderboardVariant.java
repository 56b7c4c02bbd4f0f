// Stand-in for Google Play services: one time span and collection of a leaderboard, seen by the current player.
package com.google.android.gms.games.leaderboard;

public final class LeaderboardVariant {
    public static final int TIME_SPAN_DAILY = 0, TIME_SPAN_WEEKLY = 1, TIME_SPAN_ALL_TIME = 2;
    public static final int COLLECTION_PUBLIC = 0, COLLECTION_SOCIAL = 1;
    public static final int NUM_SCORES_UNKNOWN = -1, PLAYER_RANK_UNKNOWN = -1, PLAYER_SCORE_UNKNOWN = -1;
    int timeSpan, collection;
    long numScores, playerRank = PLAYER_RANK_UNKNOWN, rawPlayerScore = PLAYER_SCORE_UNKNOWN;
    String displayPlayerScore;

    public int getTimeSpan() { return timeSpan; }
    public int getCollection() { return collection; }
    public long getNumScores() { return numScores; }
    public boolean hasPlayerInfo() { return playerRank != PLAYER_RANK_UNKNOWN; }
    public long getPlayerRank() { return playerRank; }
    public long getRawPlayerScore() { return rawPlayerScore; }
    public String getDisplayPlayerScore() { return displayPlayerScore; }
}
