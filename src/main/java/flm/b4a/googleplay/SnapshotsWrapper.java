/*
 * Exposes the Google Play Games saved-game (snapshot) API to B4A code under the name
 * GPlaySnapshots. Initialize must run first; it stores the library's Games.Snapshots entry point
 * in _SnpSh, which every other instance method uses. Each call fetches the shared API client from
 * GooglePlayConnection at call time and forwards its arguments to the library. Calls with
 * asynchronous results come back as a PendingResultWrapper tagged with the expected result class.
 * A snapshot obtained from an open call is later handed back to CommitAndClose, DiscardAndClose or
 * ResolveConflict through its SnapshotWrapper. When GooglePlayConnection.DEBUG is set, each method
 * logs its name before doing anything else.
 */
package flm.b4a.googleplay;

import android.content.Intent;

import anywheresoftware.b4a.BA;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.games.snapshot.Snapshots;

@BA.ShortName ("GPlaySnapshots")
public class SnapshotsWrapper
{
	// Stays null until Initialize runs, so calling any API method before that throws a
	// NullPointerException when it dereferences this field.
	protected Snapshots _SnpSh = null;
	public void Initialize()
	{
		// Calling Initialize again only reassigns the same static library reference, so repeated
		// calls do no harm.
		_SnpSh = Games.Snapshots;
	}
	public boolean IsInitialized()
	{
		return (_SnpSh != null);
	}
	
	//-- if ChangesOrNull is null won't apply changes
	public PendingResultWrapper CommitAndClose(SnapshotWrapper Snp, SnapshotMetadataChangeWrapper ChangesOrNull)
	{
		if (GooglePlayConnection.DEBUG)
			BA.Log("Snapshots.CommitAndClose");
		
		// A null ChangesOrNull is mapped to the library's EMPTY_CHANGE, so the commit still
		// happens, just without metadata edits. For example, passing SMC_EMPTY_CHANGE (which is
		// null) takes this branch.
		SnapshotMetadataChange s = ( ChangesOrNull == null ? SnapshotMetadataChange.EMPTY_CHANGE : ChangesOrNull._SMC );
		// Snp._SnSh is the library snapshot held by the wrapper; a null Snp throws here.
		PendingResult<Snapshots.CommitSnapshotResult> pr = _SnpSh.commitAndClose(GooglePlayConnection.getAPIclient(), Snp._SnSh, s);
		
		// The result class is passed alongside the pending result so the wrapper knows which
		// result type to unpack when it completes.
		return new PendingResultWrapper(pr, Snapshots.CommitSnapshotResult.class);
	}
	public PendingResultWrapper Delete(SnapshotMetadataWrapper Metadata)
	{
		if (GooglePlayConnection.DEBUG)
			BA.Log("Snapshots.Delete");
		
		// The snapshot to delete is identified by its metadata object, not by name.
		PendingResult<Snapshots.DeleteSnapshotResult> pr = _SnpSh.delete(GooglePlayConnection.getAPIclient(), Metadata._SM);
		
		return new PendingResultWrapper(pr, Snapshots.DeleteSnapshotResult.class);
	}
	public void DiscardAndClose(SnapshotWrapper Snapshot)
	{
		if (GooglePlayConnection.DEBUG)
			BA.Log("Snapshots.DiscardAndClose");
		
		// Returns nothing, so the caller gets no completion or status for the discard.
		_SnpSh.discardAndClose(GooglePlayConnection.getAPIclient(), Snapshot._SnSh);
	}
	public int getMaxCoverImageSize()
	{
		if (GooglePlayConnection.DEBUG)
			BA.Log("Snapshots.MaxCoverImageSize=" + _SnpSh.getMaxCoverImageSize(GooglePlayConnection.getAPIclient()));
		
		return _SnpSh.getMaxCoverImageSize(GooglePlayConnection.getAPIclient());
	}
	public int getMaxDataSize()
	{
		if (GooglePlayConnection.DEBUG)
			BA.Log("Snapshots.MaxDataSize=" + _SnpSh.getMaxDataSize(GooglePlayConnection.getAPIclient()));
		
		return _SnpSh.getMaxDataSize(GooglePlayConnection.getAPIclient());
	}
	public Intent GetSelectSnapshotIntent(String Title, boolean AllowAddButton, boolean AllowDelete, int MaxSnapshots)
	{
		if (GooglePlayConnection.DEBUG)
			BA.Log("Snapshots.GetSelectSnapshotIntent: " + Title);
		
		// The intent must be started by the caller. MaxSnapshots can be DISPLAY_LIMIT_NONE to show
		// every snapshot.
		return _SnpSh.getSelectSnapshotIntent(GooglePlayConnection.getAPIclient(), Title, AllowAddButton, AllowDelete, MaxSnapshots);
	}
	public SnapshotMetadataWrapper GetSnapshotMetadataFromIntentExtra(Intent intent)
	{
		if (GooglePlayConnection.DEBUG)
			BA.Log("Snapshots.GetSnapshotMetadataFromIntentExtra");
		
		// The metadata is read from the EXTRA_SNAPSHOT_METADATA extra and cast to
		// SnapshotMetadata. If the extra is missing, getParcelableExtra yields null, which is
		// passed on to Utils.MetadataWrapperOrNull. A null intent throws.
		return Utils.MetadataWrapperOrNull((SnapshotMetadata)intent.getParcelableExtra(EXTRA_SNAPSHOT_METADATA));
	}
	public PendingResultWrapper Load(boolean ForceReload)
	{
		if (GooglePlayConnection.DEBUG)
			BA.Log("Snapshots.Load");
		
		// With ForceReload false, the library may answer from cached data.
		PendingResult<Snapshots.LoadSnapshotsResult> pr = _SnpSh.load(GooglePlayConnection.getAPIclient(), ForceReload);
		
		return new PendingResultWrapper(pr, Snapshots.LoadSnapshotsResult.class);
	}
	public PendingResultWrapper OpenWithName(String FileName, boolean CreateIfNotFound)
	{
		if (GooglePlayConnection.DEBUG)
			BA.Log("Snapshots.OpenWithName: FileName=" + FileName);
		
		// With CreateIfNotFound true, an unknown FileName produces a new snapshot rather than a
		// not-found status.
		PendingResult<Snapshots.OpenSnapshotResult> pr = _SnpSh.open(GooglePlayConnection.getAPIclient(), FileName, CreateIfNotFound);
		
		return new PendingResultWrapper(pr, Snapshots.OpenSnapshotResult.class);
	}
	public PendingResultWrapper OpenWithName2(String FileName, boolean CreateIfNotFound, int ConflictPolicy)
	{
		if (GooglePlayConnection.DEBUG)
			BA.Log("Snapshots.OpenWithName2: FileName=" + FileName);
		
		// ConflictPolicy is one of the RESOLUTION_POLICY_* constants below. OpenWithName and Open
		// leave the policy to the library default.
		PendingResult<Snapshots.OpenSnapshotResult> pr = _SnpSh.open(GooglePlayConnection.getAPIclient(), FileName, CreateIfNotFound, ConflictPolicy);
		
		return new PendingResultWrapper(pr, Snapshots.OpenSnapshotResult.class);
	}
	public PendingResultWrapper Open(SnapshotMetadataWrapper Metadata)
	{
		if (GooglePlayConnection.DEBUG)
			BA.Log("Snapshots.Open: UniqueName=" + Metadata.getUniqueName());
		
		// Reopens an existing snapshot from metadata, such as metadata returned by Load or read
		// from the selection intent.
		PendingResult<Snapshots.OpenSnapshotResult> pr = _SnpSh.open(GooglePlayConnection.getAPIclient(), Metadata._SM);
		
		return new PendingResultWrapper(pr, Snapshots.OpenSnapshotResult.class);
	}
	public PendingResultWrapper Open2(SnapshotMetadataWrapper Metadata, int ConflictPolicy)
	{
		if (GooglePlayConnection.DEBUG)
			BA.Log("Snapshots.Open2: UniqueName=" + Metadata.getUniqueName());
		
		PendingResult<Snapshots.OpenSnapshotResult> pr = _SnpSh.open(GooglePlayConnection.getAPIclient(), Metadata._SM, ConflictPolicy);
		
		return new PendingResultWrapper(pr, Snapshots.OpenSnapshotResult.class);
	}
	public PendingResultWrapper ResolveConflict(String ConflictId, SnapshotWrapper ToBeConfirmedSnapshot)
	{
		if (GooglePlayConnection.DEBUG)
			BA.Log("Snapshots.ResolveConflict: ConflictId=" + ConflictId);
		
		// ConflictId comes from an earlier open result that reported a conflict. The snapshot
		// passed in becomes the resolved version, and the outcome is another OpenSnapshotResult.
		PendingResult<Snapshots.OpenSnapshotResult> pr = _SnpSh.resolveConflict(GooglePlayConnection.getAPIclient(), ConflictId, ToBeConfirmedSnapshot._SnSh);
		
		return new PendingResultWrapper(pr, Snapshots.OpenSnapshotResult.class);
	}
	
	// Intent extra keys, as read by GetSnapshotMetadataFromIntentExtra.
	public final static String EXTRA_SNAPSHOT_METADATA = "com.google.android.gms.games.SNAPSHOT_METADATA";
	public final static String EXTRA_SNAPSHOT_NEW = "com.google.android.gms.games.SNAPSHOT_NEW";
	// Key names for result fields, grouped under the RESULTMAP_ prefix.
	public final static String RESULTMAP_SNAPSHOT = "Snapshot";
	public final static String RESULTMAP_SNAPSHOTS = "Snapshots";
	public final static String RESULTMAP_SNAPSHOT_CONFLICTING_WITH = "ConflictingWith";
	public final static String RESULTMAP_SNAPSHOT_CONFLICT_ID = "ConflictId";
	public final static String RESULTMAP_SNAPSHOT_ID = "SnapshotId";
	public final static String RESULTMAP_SNAPSHOT_METADATA = "SnapshotMetadata";
	public final static String RESULTMAP_STATUS_CODE = "StatusCode";
	// Hard-coded literals in the range 4000 to 4005, unlike the resolution policies below, which
	// are copied from the library.
	public final static int STATUS_SNAPSHOT_NOT_FOUND = 4000;
	public final static int STATUS_SNAPSHOT_CREATION_FAILED = 4001;
	public final static int STATUS_SNAPSHOT_CONTENTS_UNAVAILABLE = 4002;
	public final static int STATUS_SNAPSHOT_COMMIT_FAILED = 4003;
	public final static int STATUS_SNAPSHOT_CONFLICT = 4004;
	public final static int STATUS_SNAPSHOT_FOLDER_UNAVAILABLE = 4005;
	public final static int STATUS_OK = 0;
	public final static int DISPLAY_LIMIT_NONE = Snapshots.DISPLAY_LIMIT_NONE;
	// A null placeholder that CommitAndClose turns into SnapshotMetadataChange.EMPTY_CHANGE.
	public final static Object SMC_EMPTY_CHANGE = null;
	
	//-- Resolve conflict behavior
	public final static int RESOLUTION_POLICY_HIGHEST_PROGRESS = Snapshots.RESOLUTION_POLICY_HIGHEST_PROGRESS;
	// These values are read from the library, so they always match what OpenWithName2 and Open2
	// forward to it.
	public final static int RESOLUTION_POLICY_LAST_KNOWN_GOOD = Snapshots.RESOLUTION_POLICY_LAST_KNOWN_GOOD;
	public final static int RESOLUTION_POLICY_LONGEST_PLAYTIME = Snapshots.RESOLUTION_POLICY_LONGEST_PLAYTIME;
	public final static int RESOLUTION_POLICY_MANUAL = Snapshots.RESOLUTION_POLICY_MANUAL;
	public final static int RESOLUTION_POLICY_MOST_RECENTLY_MODIFIED = Snapshots.RESOLUTION_POLICY_MOST_RECENTLY_MODIFIED;
}
