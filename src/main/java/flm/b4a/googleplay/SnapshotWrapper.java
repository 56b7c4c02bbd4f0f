package flm.b4a.googleplay;

import anywheresoftware.b4a.BA;

import com.google.android.gms.games.snapshot.Snapshot;

/**
 * Wraps an open snapshot: its metadata and its contents. Hand it back to Snapshots.CommitAndClose,
 * DiscardAndClose or ResolveConflict.
 */
@BA.ShortName("GPlaySnapshot")
public class SnapshotWrapper
{
	protected Snapshot _SnSh;


	/**
	 * A null snapshot is kept as it is. IsInitialized then returns false, and both getters throw a
	 * NullPointerException.
	 */
	public SnapshotWrapper(Snapshot snapshot)
	{
		_SnSh = snapshot;
	}

	// Check if the snapshot has been initialized
	public boolean IsInitialized()
	{
		return (_SnSh != null);
	}

	// Returns the metadata of the snapshot
	public SnapshotMetadataWrapper getMetadata()
	{
		return Utils.MetadataWrapperOrNull(_SnSh.getMetadata());
	}

	// Returns the contents of the snapshot, to read or write before committing
	public SnapshotContentsWrapper getSnapshotContents()
	{
		return Utils.ContentsWrapperOrNull(_SnSh.getSnapshotContents());
	}
}
