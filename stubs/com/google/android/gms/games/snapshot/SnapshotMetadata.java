// Stand-in for Google Play services: a saved game's metadata as it stood when it was handed out (value class).
package com.google.android.gms.games.snapshot;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.games.Game;
import com.google.android.gms.games.GamesState;
import com.google.android.gms.games.Player;

public final class SnapshotMetadata implements Parcelable, Cloneable {
    public static final long PLAYED_TIME_UNKNOWN = -1, PROGRESS_VALUE_UNKNOWN = -1;
    String snapshotId, uniqueName, description = "", deviceName, ownerId;
    Uri coverImageUri;
    float coverImageAspectRatio;
    long lastModifiedTimestamp, playedTime = PLAYED_TIME_UNKNOWN, progressValue = PROGRESS_VALUE_UNKNOWN;

    SnapshotMetadata copy() {
        try {
            return (SnapshotMetadata) clone();
        } catch (CloneNotSupportedException e) { throw new AssertionError(e); }
    }

    public String getSnapshotId() { return snapshotId; }
    public String getUniqueName() { return uniqueName; }
    public String getDescription() { return description; }
    public String getDeviceName() { return deviceName; }
    public Uri getCoverImageUri() { return coverImageUri; }
    public float getCoverImageAspectRatio() { return coverImageAspectRatio; }
    public long getLastModifiedTimestamp() { return lastModifiedTimestamp; }
    public long getPlayedTime() { return playedTime; }
    public long getProgressValue() { return progressValue; }
    /**
     * Always false here, while Play services reports whether changes to the snapshot are still
     * waiting to sync.
     */
    public boolean hasChangePending() { return false; }
    public Player getOwner() { return GamesState.player(ownerId); }
    public Game getGame() { return GamesState.game(); }
    @Override public int describeContents() { return 0; }
    /**
     * Only the snapshot ID is parcelled here, while Play services parcels all of the metadata.
     */
    @Override public void writeToParcel(Parcel dest, int flags) { dest.writeString(snapshotId); }
}
