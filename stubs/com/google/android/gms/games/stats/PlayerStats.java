// Stand-in for Google Play services: the current player's statistics (value class).
package com.google.android.gms.games.stats;

public final class PlayerStats {
    public static final float UNSET_VALUE = -1.0f;
    final float averageSessionLength;
    final int daysSinceLastPlayed, numberOfSessions;

    PlayerStats(float averageSessionLength, int daysSinceLastPlayed, int numberOfSessions) {
        this.averageSessionLength = averageSessionLength;
        this.daysSinceLastPlayed = daysSinceLastPlayed;
        this.numberOfSessions = numberOfSessions;
    }

    public boolean isDataValid() { return true; }

    /** Minutes. */
    public float getAverageSessionLength() { return averageSessionLength; }
    public int getDaysSinceLastPlayed() { return daysSinceLastPlayed; }
    public int getNumberOfSessions() { return numberOfSessions; }
    /**
     * Fixed here: no purchases, and churn, percentiles and spend probability are left unset, while
     * Play services computes these for the player.
     */
    public int getNumberOfPurchases() { return 0; }
    public float getChurnProbability() { return UNSET_VALUE; }
    public float getSessionPercentile() { return UNSET_VALUE; }
    public float getSpendPercentile() { return UNSET_VALUE; }
    public float getSpendProbability() { return UNSET_VALUE; }
}
