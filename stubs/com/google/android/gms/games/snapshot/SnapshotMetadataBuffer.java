// Stand-in for Google Play services: a buffer of saved games' metadata.
package com.google.android.gms.games.snapshot;

import com.google.android.gms.common.data.AbstractDataBuffer;

import java.util.List;

public final class SnapshotMetadataBuffer extends AbstractDataBuffer<SnapshotMetadata> {
    public SnapshotMetadataBuffer(List<SnapshotMetadata> items) { super(items); }
}
