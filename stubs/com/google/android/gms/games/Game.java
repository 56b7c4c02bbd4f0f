// Stand-in for Google Play services: the game's metadata (value class), built by GamesState from the app.
package com.google.android.gms.games;

import android.net.Uri;

public final class Game {
    String applicationId, displayName, description, developerName, primaryCategory, secondaryCategory, themeColor;
    int achievementTotalCount, leaderboardCount;
    boolean snapshotsEnabled;

    Game() {
    }

    public String getApplicationId() { return applicationId; }
    public String getDisplayName() { return displayName; }
    public String getDescription() { return description; }
    public String getDeveloperName() { return developerName; }
    public String getPrimaryCategory() { return primaryCategory; }
    public String getSecondaryCategory() { return secondaryCategory; }
    public String getThemeColor() { return themeColor; }
    public int getAchievementTotalCount() { return achievementTotalCount; }
    public int getLeaderboardCount() { return leaderboardCount; }
    public boolean areSnapshotsEnabled() { return snapshotsEnabled; }
    /**
     * These three answers are fixed in this stub, while the library reads each flag from the
     * game's data on the server.
     */
    public boolean isRealTimeMultiplayerEnabled() { return true; }
    public boolean isTurnBasedMultiplayerEnabled() { return true; }
    public boolean hasGamepadSupport() { return false; }
    public Uri getIconImageUri() { return GamesState.imageUri("game/" + applicationId + "/icon"); }
    public Uri getHiResImageUri() { return GamesState.imageUri("game/" + applicationId + "/hires"); }
    public Uri getFeaturedImageUri() { return GamesState.imageUri("game/" + applicationId + "/featured"); }
}
