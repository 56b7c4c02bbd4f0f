// Stand-in for Google Play services: the metadata changes a commit applies (null fields stay as they are).
package com.google.android.gms.games.snapshot;

import android.graphics.Bitmap;

public final class SnapshotMetadataChange {
    public static final SnapshotMetadataChange EMPTY_CHANGE = new SnapshotMetadataChange();
    String description;
    Long playedTimeMillis, progressValue;
    Bitmap coverImage;

    private SnapshotMetadataChange() {
    }

    public String getDescription() { return description; }
    public Long getPlayedTimeMillis() { return playedTimeMillis; }
    public Long getProgressValue() { return progressValue; }
    public Bitmap getCoverImage() { return coverImage; }

    public static final class Builder {
        private final SnapshotMetadataChange change = new SnapshotMetadataChange();

        public Builder setDescription(String description) {
            change.description = description;
            return this;
        }

        public Builder setPlayedTimeMillis(long playedTimeMillis) {
            change.playedTimeMillis = playedTimeMillis;
            return this;
        }

        public Builder setProgressValue(long progressValue) {
            change.progressValue = progressValue;
            return this;
        }

        public Builder setCoverImage(Bitmap coverImage) {
            change.coverImage = coverImage;
            return this;
        }

        /**
         * Hands back the builder's own object, so setter calls made after build still change it,
         * while Play services builds a new change each time.
         */
        public SnapshotMetadataChange build() { return change; }
    }
}
