// Stand-in for Google Play services: one level of the XP ladder (value class).
package com.google.android.gms.games;

public final class PlayerLevel {
    private final int levelNumber;
    private final long minXp, maxXp;

    /**
     * Unlike the real PlayerLevel, this constructor does not check that minXp is at least 0 and
     * below maxXp.
     */
    public PlayerLevel(int levelNumber, long minXp, long maxXp) {
        this.levelNumber = levelNumber;
        this.minXp = minXp;
        this.maxXp = maxXp;
    }

    public int getLevelNumber() { return levelNumber; }
    public long getMinXp() { return minXp; }
    public long getMaxXp() { return maxXp; }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PlayerLevel))
            return false;
        PlayerLevel l = (PlayerLevel) o;
        return l.levelNumber == levelNumber && l.minXp == minXp && l.maxXp == maxXp;
    }

    @Override public int hashCode() { return levelNumber * 31 + (int) minXp; }
}
