// Stand-in for Google Play services: saved games of the current player on the in-memory server. Needs Drive.API
// on the client. A commit from a snapshot opened before another commit landed becomes a conflict, which the
// next open resolves by its policy (or reports, with RESOLUTION_POLICY_MANUAL, the default).
package com.google.android.gms.games.snapshot;

import android.content.Intent;
import android.os.Build;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.StandInResult;
import com.google.android.gms.common.images.ImageManager;
import com.google.android.gms.games.GamesState;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public final class Snapshots {
    public static final int DISPLAY_LIMIT_NONE = -1;
    public static final int RESOLUTION_POLICY_MANUAL = -1, RESOLUTION_POLICY_LONGEST_PLAYTIME = 1,
            RESOLUTION_POLICY_LAST_KNOWN_GOOD = 2, RESOLUTION_POLICY_MOST_RECENTLY_MODIFIED = 3,
            RESOLUTION_POLICY_HIGHEST_PROGRESS = 4;
    public static final String EXTRA_SNAPSHOT_METADATA = "com.google.android.gms.games.SNAPSHOT_METADATA",
            EXTRA_SNAPSHOT_NEW = "com.google.android.gms.games.SNAPSHOT_NEW";
    /**
     * Fixed here, and getMaxDataSize and getMaxCoverImageSize return them unchanged, while Play
     * services reports the limits that the server sets.
     */
    public static final int MAX_DATA_SIZE = 3 * 1024 * 1024, MAX_COVER_IMAGE_SIZE = 800 * 1024;

    public static final class OpenSnapshotResult extends StandInResult<Snapshot> {
        private final Snapshot conflicting;
        private final String conflictId;

        OpenSnapshotResult(int st, Snapshot snapshot, String conflictId, Snapshot conflicting) {
            super(st, snapshot);
            this.conflictId = conflictId;
            this.conflicting = conflicting;
        }

        public Snapshot getSnapshot() { return value; }
        public String getConflictId() { return conflictId; }
        public Snapshot getConflictingSnapshot() { return conflicting; }
    }

    public static final class CommitSnapshotResult extends StandInResult<SnapshotMetadata> {
        CommitSnapshotResult(int st, SnapshotMetadata m) { super(st, m); }
        public SnapshotMetadata getSnapshotMetadata() { return value; }
    }

    public static final class DeleteSnapshotResult extends StandInResult<String> {
        DeleteSnapshotResult(int st, String id) { super(st, id); }
        public String getSnapshotId() { return value; }
    }

    public static final class LoadSnapshotsResult extends StandInResult<SnapshotMetadataBuffer> {
        LoadSnapshotsResult(int st, ArrayList<SnapshotMetadata> l) { super(st, l == null ? null : new SnapshotMetadataBuffer(l)); }
        public SnapshotMetadataBuffer getSnapshots() { return value; }
    }

    private static final class Saved {
        SnapshotMetadata meta;
        byte[] data = new byte[0];
        int version;
        Saved other;
        String conflictId;
    }

    private static final int OK = 0, NOT_FOUND = 4000, COMMIT_FAILED = 4003, CONFLICT = 4004, FOLDER_UNAVAILABLE = 4005;
    private final LinkedHashMap<String, Saved> saved = new LinkedHashMap<>();
    private int seq;

    public void resetServer() {
        saved.clear();
        seq = 0;
    }

    private static String key(String uniqueName) { return GamesState.currentPlayerId() + "/" + uniqueName; }

    private static int gate(GoogleApiClient client) {
        int st = GamesState.check(client);
        return st == OK && !GamesState.hasDrive(client) ? FOLDER_UNAVAILABLE : st;
    }

    private static Snapshot open(Saved s) { return new Snapshot(s.meta, s.data, s.version); }

    private static Saved winner(int policy, Saved mine, Saved other) {
        switch (policy) {
            case RESOLUTION_POLICY_LONGEST_PLAYTIME:
                return other.meta.playedTime > mine.meta.playedTime ? other : mine;
            case RESOLUTION_POLICY_MOST_RECENTLY_MODIFIED:
                return other.meta.lastModifiedTimestamp >= mine.meta.lastModifiedTimestamp ? other : mine;
            case RESOLUTION_POLICY_HIGHEST_PROGRESS:
                return other.meta.progressValue > mine.meta.progressValue ? other : mine;
            default:
                return mine;
        }
    }

    public PendingResult<OpenSnapshotResult> open(GoogleApiClient client, String fileName, boolean createIfNotFound) {
        return open(client, fileName, createIfNotFound, RESOLUTION_POLICY_MANUAL);
    }

    public PendingResult<OpenSnapshotResult> open(GoogleApiClient client, SnapshotMetadata metadata) {
        return open(client, metadata.getUniqueName(), false, RESOLUTION_POLICY_MANUAL);
    }

    public PendingResult<OpenSnapshotResult> open(GoogleApiClient client, SnapshotMetadata metadata, int conflictPolicy) {
        return open(client, metadata.getUniqueName(), false, conflictPolicy);
    }

    public PendingResult<OpenSnapshotResult> open(GoogleApiClient client, String fileName, boolean createIfNotFound, int conflictPolicy) {
        int st = gate(client);
        Saved s = st == OK ? saved.get(key(fileName)) : null;
        if (st == OK && s == null && !createIfNotFound)
            st = NOT_FOUND;
        if (st != OK)
            return new PendingResult<>(new OpenSnapshotResult(st, null, null, null));
        if (s == null) {
            s = new Saved();
            s.meta = new SnapshotMetadata();
            s.meta.snapshotId = "snapshot_" + (++seq);
            s.meta.uniqueName = fileName;
            s.meta.ownerId = GamesState.currentPlayerId();
            s.meta.deviceName = Build.MODEL;
            s.meta.lastModifiedTimestamp = GamesState.now();
            saved.put(key(fileName), s);
        }
        if (s.other != null) {
            if (conflictPolicy == RESOLUTION_POLICY_MANUAL) {
                if (s.conflictId == null)
                    s.conflictId = "conflict_" + (++seq);
                return new PendingResult<>(new OpenSnapshotResult(CONFLICT, open(s),
                        s.conflictId, open(s.other)));
            }
            take(s, winner(conflictPolicy, s, s.other));
        }
        return new PendingResult<>(new OpenSnapshotResult(OK, open(s), null, null));
    }

    private static void take(Saved s, Saved from) {
        s.meta = from.meta;
        s.data = from.data;
        s.other = null;
        s.conflictId = null;
        s.version++;
    }

    /** The chosen snapshot (either side of the conflict, possibly modified) becomes the saved game. */
    public PendingResult<OpenSnapshotResult> resolveConflict(GoogleApiClient client, String conflictId, Snapshot snapshot) {
        int st = gate(client);
        Saved s = null;
        for (Saved c : saved.values())
            if (conflictId != null && conflictId.equals(c.conflictId))
                s = c;
        if (st == OK && s == null)
            st = NOT_FOUND;
        if (st != OK)
            return new PendingResult<>(new OpenSnapshotResult(st, null, null, null));
        Saved chosen = new Saved();
        chosen.meta = snapshot.metadata.copy();
        chosen.meta.lastModifiedTimestamp = GamesState.now();
        chosen.data = snapshot.contents.data.clone();
        take(s, chosen);
        return new PendingResult<>(new OpenSnapshotResult(OK, open(s), null, null));
    }

    public PendingResult<CommitSnapshotResult> commitAndClose(GoogleApiClient client, Snapshot snapshot, SnapshotMetadataChange change) {
        int st = gate(client);
        if (st == OK && (snapshot.contents.closed || snapshot.contents.data.length > MAX_DATA_SIZE))
            st = COMMIT_FAILED;
        if (st != OK)
            return new PendingResult<>(new CommitSnapshotResult(st, null));
        SnapshotMetadata m = snapshot.metadata.copy();
        if (change.getDescription() != null)
            m.description = change.getDescription();
        if (change.getPlayedTimeMillis() != null)
            m.playedTime = change.getPlayedTimeMillis();
        if (change.getProgressValue() != null)
            m.progressValue = change.getProgressValue();
        if (change.getCoverImage() != null) {
            m.coverImageUri = GamesState.imageUri("snapshot/" + m.snapshotId + "/cover/" + (++seq));
            m.coverImageAspectRatio = change.getCoverImage().getWidth() / (float) change.getCoverImage().getHeight();
            ImageManager.publish(m.coverImageUri, change.getCoverImage());
        }
        m.deviceName = Build.MODEL;
        m.lastModifiedTimestamp = GamesState.now();
        Saved s = saved.get(key(m.uniqueName));
        Saved mine = new Saved();
        mine.meta = m;
        mine.data = snapshot.contents.data.clone();
        if (s == null)
            saved.put(key(m.uniqueName), mine);
        else if (s.version != snapshot.baseVersion)
            s.other = mine;
        else
            take(s, mine);
        snapshot.contents.closed = true;
        return new PendingResult<>(new CommitSnapshotResult(OK, m.copy()));
    }

    public void discardAndClose(GoogleApiClient client, Snapshot snapshot) {
        gate(client);
        snapshot.contents.closed = true;
    }

    public PendingResult<DeleteSnapshotResult> delete(GoogleApiClient client, SnapshotMetadata metadata) {
        int st = gate(client);
        if (st == OK && saved.remove(key(metadata.getUniqueName())) == null)
            st = NOT_FOUND;
        return new PendingResult<>(new DeleteSnapshotResult(st, metadata.getSnapshotId()));
    }

    /** The current player's saved games, most recently modified first. */
    public PendingResult<LoadSnapshotsResult> load(GoogleApiClient client, boolean forceReload) {
        // forceReload is ignored here, while in Play services it makes the load skip cached data
        // and ask the server.
        int st = gate(client);
        if (st != OK)
            return new PendingResult<>(new LoadSnapshotsResult(st, null));
        ArrayList<SnapshotMetadata> list = new ArrayList<>();
        for (java.util.Map.Entry<String, Saved> e : saved.entrySet())
            if (e.getKey().startsWith(GamesState.currentPlayerId() + "/"))
                list.add(e.getValue().meta.copy());
        list.sort((a, b) -> Long.compare(b.lastModifiedTimestamp, a.lastModifiedTimestamp));
        return new PendingResult<>(new LoadSnapshotsResult(OK, list));
    }

    public int getMaxDataSize(GoogleApiClient client) {
        gate(client);
        return MAX_DATA_SIZE;
    }

    public int getMaxCoverImageSize(GoogleApiClient client) {
        gate(client);
        return MAX_COVER_IMAGE_SIZE;
    }

    public Intent getSelectSnapshotIntent(GoogleApiClient client, String title, boolean allowAddButton, boolean allowDelete, int maxSnapshots) {
        gate(client);
        return new Intent("com.google.android.gms.games.SHOW_SELECT_SNAPSHOT").putExtra("title", title)
                .putExtra("allow_create", allowAddButton).putExtra("allow_delete", allowDelete)
                .putExtra("max_snapshots", maxSnapshots);
    }
}
