/*
 * Tests the saved-game wrapper end to end. Each test first calls start() to sign in and initialize
 * SnapshotsWrapper, then opens snapshots by name, writes their contents and commits them with a
 * metadata change. It then checks what reopening, loading, deleting or two competing commits give
 * back. Every result is a Map read by key ("StatusCode", "Snapshot", "SnapshotMetadata",
 * "Snapshots"), mostly through Await and once through a result event. The helper save chains
 * open-with-create, write and commit into one step.
 */
package flm.b4a.googleplay;

import static flm.b4a.googleplay.SnapshotsWrapper.*;
import static org.junit.Assert.*;

import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

import org.junit.Test;

import java.time.Duration;

public class SnapshotsTest extends GPlayTestBase {
    /**
     * JUnit 4 makes a new test instance for each test method, so this wrapper and its state never
     * carry over between tests.
     */
    private final SnapshotsWrapper snaps = new SnapshotsWrapper();

    /**
     * Every test calls this before any snaps call, and sign-in comes before Initialize.
     */
    private void start() {
        signIn("", true, false);
        snaps.Initialize();
    }

    /**
     * Casts the entry under key from an open result; key is "Snapshot", or "ConflictingWith" for
     * the other side of a conflict.
     */
    private static SnapshotWrapper snap(Map openResult, String key) { return (SnapshotWrapper) openResult.Get(key); }

    /**
     * Builds a metadata change from an empty bitmap, a description, a time in milliseconds and a
     * progress value. For example, change("Level 4", 90000, 40) later reads back as description
     * "Level 4" and progress 40.
     */
    static SnapshotMetadataChangeWrapper change(String description, long playedMs, long progress) {
        SnapshotMetadataChangeWrapper c = new SnapshotMetadataChangeWrapper();
        c.Initialize(new CanvasWrapper.BitmapWrapper(), description, playedMs, progress);
        return c;
    }

    /**
     * Opens with create set to true so that it works on a fresh slot, and asserts that the write
     * succeeds. It commits with a fixed time of 60000 and progress 1, then returns the committed
     * metadata, which the delete test passes to Delete.
     */
    private SnapshotMetadataWrapper save(String name, byte[] data, String description) {
        SnapshotWrapper s = snap(snaps.OpenWithName(name, true).Await(), "Snapshot");
        assertTrue(s.getSnapshotContents().WriteBytes(data));
        return (SnapshotMetadataWrapper) snaps.CommitAndClose(s, change(description, 60000, 1)).Await().Get("SnapshotMetadata");
    }

    @Test
    public void openCreatesOnlyWhenAsked() throws Exception {
        start();
        Map missing = snaps.OpenWithName("slot1", false).Await();
        assertEquals(STATUS_SNAPSHOT_NOT_FOUND, missing.Get("StatusCode"));
        assertNull(missing.Get("Snapshot"));
        // Only create set to true brings the slot into being: status 0, with contents that start
        // at zero bytes.
        Map created = snaps.OpenWithName("slot1", true).Await();
        assertEquals(0, created.Get("StatusCode"));
        assertEquals(0, snap(created, "Snapshot").getSnapshotContents().ReadFully().length);
    }

    @Test
    public void committedBytesAndMetadataAreThereOnReopen() throws Exception {
        start();
        SnapshotWrapper s = snap(snaps.OpenWithName("slot1", true).Await(), "Snapshot");
        SnapshotContentsWrapper c = s.getSnapshotContents();
        assertTrue(c.WriteBytes(new byte[] {1, 2, 3}));
        // Copies 2 bytes from source index 1 (8, 7) to position 2, overwriting the 3 and growing
        // the contents, so {1, 2, 3} becomes {1, 2, 8, 7}.
        assertTrue(c.ModifyBytes(2, new byte[] {9, 8, 7}, 1, 2));
        SnapshotMetadataWrapper meta = (SnapshotMetadataWrapper) snaps.CommitAndClose(s, change("Level 4", 90000, 40)).Await().Get("SnapshotMetadata");
        assertEquals("Level 4", meta.getDescription());
        // Commit closes the contents object: IsClosed turns true, and a later write returns false
        // rather than throwing.
        assertTrue(c.IsClosed());
        assertFalse(c.WriteBytes(new byte[] {5}));
        // Reopens through the metadata that the commit returned, not by name, and finds both the
        // modified bytes and progress 40.
        SnapshotWrapper again = snap(snaps.Open(meta).Await(), "Snapshot");
        assertArrayEquals(new byte[] {1, 2, 8, 7}, again.getSnapshotContents().ReadFully());
        assertEquals(40, again.getMetadata().getProgressValue());
    }

    @Test
    public void loadListsTheSavedGamesNewestFirst() {
        start();
        save("slot1", new byte[] {1}, "one");
        // Separates the two commits in time, so the newest-first order that Load returns is
        // unambiguous.
        idleFor(Duration.ofSeconds(5));
        save("slot2", new byte[] {2}, "two");
        // Index 0 is the later slot2, and index 1 is slot1 with its description "one".
        SnapshotMetadataWrapper[] list = (SnapshotMetadataWrapper[]) snaps.Load(false).Await().Get("Snapshots");
        assertEquals(2, list.length);
        assertEquals("slot2", list[0].getUniqueName());
        assertEquals("one", list[1].getDescription());
    }

    @Test
    public void deleteRemovesTheSavedGame() {
        start();
        SnapshotMetadataWrapper meta = save("slot1", new byte[] {1}, "one");
        // This Delete reports through a result event instead of Await; after idle(), the Map read
        // with last("done", 1) carries status 0 and the deleted snapshot's id.
        snaps.Delete(meta).SetResultEvent(ba, "pr_done");
        idle();
        assertEquals(0, ((Map) last("done", 1)).Get("StatusCode"));
        assertEquals(meta._SM.getSnapshotId(), ((Map) last("done", 1)).Get("SnapshotId"));
        assertEquals(0, ((Object[]) snaps.Load(true).Await().Get("Snapshots")).length);
        // Deleting the same metadata a second time reports STATUS_SNAPSHOT_NOT_FOUND rather than
        // succeeding again.
        assertEquals(STATUS_SNAPSHOT_NOT_FOUND, snaps.Delete(meta).Await().Get("StatusCode"));
    }

    @Test
    public void concurrentCommitsSurfaceAsAConflictToResolve() throws Exception {
        start();
        save("slot1", new byte[] {1}, "base");
        // Both handles are opened on the same committed version before either one commits; this is
        // what makes the second commit conflict.
        SnapshotWrapper a = snap(snaps.OpenWithName("slot1", false).Await(), "Snapshot");
        SnapshotWrapper b = snap(snaps.OpenWithName("slot1", false).Await(), "Snapshot");
        a.getSnapshotContents().WriteBytes(new byte[] {10});
        b.getSnapshotContents().WriteBytes(new byte[] {20});
        snaps.CommitAndClose(a, change("a", 1000, 5)).Await();
        // b commits on top of a version that a's commit has already replaced, so the next open
        // reports STATUS_SNAPSHOT_CONFLICT instead of 0.
        snaps.CommitAndClose(b, change("b", 2000, 3)).Await();
        Map conflict = snaps.OpenWithName("slot1", false).Await();
        assertEquals(STATUS_SNAPSHOT_CONFLICT, conflict.Get("StatusCode"));
        // In the conflict Map, "Snapshot" holds the first commit's bytes {10}, and
        // "ConflictingWith" holds the later {20}.
        assertArrayEquals(new byte[] {10}, snap(conflict, "Snapshot").getSnapshotContents().ReadFully());
        assertArrayEquals(new byte[] {20}, snap(conflict, "ConflictingWith").getSnapshotContents().ReadFully());
        // ResolveConflict takes the ConflictId and the chosen side; picking the {20} snapshot
        // makes it what the next plain open returns.
        assertEquals(0, snaps.ResolveConflict((String) conflict.Get("ConflictId"), snap(conflict, "ConflictingWith")).Await().Get("StatusCode"));
        assertArrayEquals(new byte[] {20}, snap(snaps.OpenWithName("slot1", false).Await(), "Snapshot").getSnapshotContents().ReadFully());
    }
}
