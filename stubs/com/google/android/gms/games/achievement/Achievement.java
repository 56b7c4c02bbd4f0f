// Stand-in for Google Play services: an achievement and the current player's progress on it (value class).
package com.google.android.gms.games.achievement;

import android.net.Uri;

import com.google.android.gms.games.GamesState;
import com.google.android.gms.games.Player;

import java.util.Locale;

public final class Achievement implements Cloneable {
    public static final int STATE_UNLOCKED = 0, STATE_REVEALED = 1, STATE_HIDDEN = 2;
    public static final int TYPE_STANDARD = 0, TYPE_INCREMENTAL = 1;
    String achievementId, name, description;
    int type, state, currentSteps, totalSteps;
    long xpValue, lastUpdatedTimestamp = -1;
    Player player;

    Achievement copy() {
        try {
            return (Achievement) clone();
        } catch (CloneNotSupportedException e) { throw new AssertionError(e); }
    }

    public String getAchievementId() { return achievementId; }
    public String getName() { return name; }
    public String getDescription() { return description; }
    public int getType() { return type; }
    public int getState() { return state; }

    public int getCurrentSteps() {
        if (type != TYPE_INCREMENTAL)
            throw new IllegalStateException("Achievement is not incremental");
        return currentSteps;
    }

    public int getTotalSteps() {
        if (type != TYPE_INCREMENTAL)
            throw new IllegalStateException("Achievement is not incremental");
        return totalSteps;
    }

    /**
     * Here and in getFormattedTotalSteps the digits always get US grouping, as in "1,234"; the
     * real API formats them for the user's locale.
     */
    public String getFormattedCurrentSteps() {
        return type == TYPE_INCREMENTAL ? String.format(Locale.US, "%,d", currentSteps) : "";
    }

    public String getFormattedTotalSteps() {
        return type == TYPE_INCREMENTAL ? String.format(Locale.US, "%,d", totalSteps) : "";
    }

    public long getXpValue() { return xpValue; }
    public long getLastUpdatedTimestamp() { return lastUpdatedTimestamp; }

    /** The player who unlocked it, or null while it is locked. */
    public Player getPlayer() { return player; }
    public Uri getRevealedImageUri() { return GamesState.imageUri("achievement/" + achievementId + "/revealed"); }
    public Uri getUnlockedImageUri() { return GamesState.imageUri("achievement/" + achievementId + "/unlocked"); }
}
