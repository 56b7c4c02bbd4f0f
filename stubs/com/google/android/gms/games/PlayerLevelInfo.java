// Stand-in for Google Play services: a player's XP and level (value class).
package com.google.android.gms.games;

public final class PlayerLevelInfo {
    private final long currentXpTotal, lastLevelUpTimestamp;
    private final PlayerLevel currentLevel, nextLevel;

    public PlayerLevelInfo(long currentXpTotal, long lastLevelUpTimestamp, PlayerLevel currentLevel, PlayerLevel nextLevel) {
        this.currentXpTotal = currentXpTotal;
        this.lastLevelUpTimestamp = lastLevelUpTimestamp;
        this.currentLevel = currentLevel;
        this.nextLevel = nextLevel;
    }

    public long getCurrentXpTotal() { return currentXpTotal; }
    public long getLastLevelUpTimestamp() { return lastLevelUpTimestamp; }
    public PlayerLevel getCurrentLevel() { return currentLevel; }
    public PlayerLevel getNextLevel() { return nextLevel; }
    public boolean isMaxLevel() { return currentLevel.equals(nextLevel); }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PlayerLevelInfo))
            return false;
        PlayerLevelInfo i = (PlayerLevelInfo) o;
        return i.currentXpTotal == currentXpTotal && i.lastLevelUpTimestamp == lastLevelUpTimestamp
                && i.currentLevel.equals(currentLevel) && i.nextLevel.equals(nextLevel);
    }

    @Override public int hashCode() { return (int) currentXpTotal * 31 + currentLevel.hashCode(); }
}
