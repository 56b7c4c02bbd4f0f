// Stand-in for Google Play services: what a score submission did to the player's best score in each time span.
package com.google.android.gms.games.leaderboard;

public final class ScoreSubmissionData {
    public static final class Result {
        public final long rawScore;
        public final boolean newBest;
        public final String formattedScore, scoreTag;

        public Result(long rawScore, String formattedScore, String scoreTag, boolean newBest) {
            this.rawScore = rawScore;
            this.formattedScore = formattedScore;
            this.scoreTag = scoreTag;
            this.newBest = newBest;
        }
    }

    private final String leaderboardId, playerId;
    private final Result[] results;

    ScoreSubmissionData(String leaderboardId, String playerId, Result[] results) {
        this.leaderboardId = leaderboardId;
        this.playerId = playerId;
        this.results = results;
    }

    public String getLeaderboardId() { return leaderboardId; }
    public String getPlayerId() { return playerId; }

    /** The result for LeaderboardVariant.TIME_SPAN_DAILY, _WEEKLY or _ALL_TIME. */
    public Result getScoreResult(int timeSpan) { return results[timeSpan]; }
}
