// Stand-in for Google Play services: an open saved game (its metadata and contents).
package com.google.android.gms.games.snapshot;

public final class Snapshot {
    final SnapshotMetadata metadata;
    final SnapshotContents contents;
    final int baseVersion;

    Snapshot(SnapshotMetadata metadata, byte[] data, int baseVersion) {
        this.metadata = metadata.copy();
        this.contents = new SnapshotContents(data);
        this.baseVersion = baseVersion;
    }

    public SnapshotMetadata getMetadata() { return metadata; }
    public SnapshotContents getSnapshotContents() { return contents; }
}
