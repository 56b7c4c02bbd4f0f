// Stand-in for Google Play services: a player as loaded from the in-memory server (value class).
package com.google.android.gms.games;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public final class Player implements Parcelable {
    String playerId, displayName, title;
    long lastPlayedWithTimestamp = -1, retrievedTimestamp;
    PlayerLevelInfo levelInfo;

    Player() {
    }

    public String getPlayerId() { return playerId; }
    public String getDisplayName() { return displayName; }
    public String getTitle() { return title; }
    public Uri getIconImageUri() { return GamesState.imageUri("player/" + playerId + "/icon"); }
    public Uri getHiResImageUri() { return GamesState.imageUri("player/" + playerId + "/hires"); }
    public Uri getBannerImageLandscapeUri() { return GamesState.imageUri("player/" + playerId + "/banner_landscape"); }
    public Uri getBannerImagePortraitUri() { return GamesState.imageUri("player/" + playerId + "/banner_portrait"); }
    /**
     * Both image checks always answer true here, while the real Player answers false when the
     * player has no such image.
     */
    public boolean hasIconImage() { return true; }
    public boolean hasHiResImage() { return true; }
    public long getLastPlayedWithTimestamp() { return lastPlayedWithTimestamp; }
    public long getRetrievedTimestamp() { return retrievedTimestamp; }
    public PlayerLevelInfo getLevelInfo() { return levelInfo; }
    @Override public int describeContents() { return 0; }
    @Override public void writeToParcel(Parcel dest, int flags) { dest.writeString(playerId); }
}
