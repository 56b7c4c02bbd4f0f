package flm.b4a.googleplay;

import android.net.Uri;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ImageViewWrapper;

import com.google.android.gms.games.snapshot.SnapshotMetadata;

/**
 * Wraps snapshot metadata; getters other than IsInitialized throw when constructed with null.
 */
@BA.ShortName("GPlaySnapshotMetadata")
public class SnapshotMetadataWrapper
{
	/**
	 * These -1 values allow comparison with getPlayedTime and getProgressValue results when no
	 * value was recorded.
	 */
	public static final long PLAYED_TIME_UNKNOWN = -1L;
	public static final long PROGRESS_VALUE_UNKNOWN = -1L;


	protected SnapshotMetadata _SM;


	public SnapshotMetadataWrapper(SnapshotMetadata metadata)
	{
		_SM = metadata;
	}

	// Check if the snapshot metadata has been initialized
	public boolean IsInitialized()
	{
		return (_SM != null);
	}

	// Gets the aspect ratio of the cover image for the snapshot.
	public float getCoverImageAspectRatio()
	{
		return _SM.getCoverImageAspectRatio();
	}

	// Loads the cover image of the snapshot into the given ImageView and returns its url.
	public String GetCoverImage(BA ba, ImageViewWrapper TargetImageView)
	{
		// The uri may be null; UriStringOrEmpty then returns an empty string.
		Uri uri = _SM.getCoverImageUri();
		if (GooglePlayConnection.DEBUG) BA.Log("SnapshotMetadata.GetCoverImage: uri=" + uri);
		Utils.LoadImage(ba, uri, TargetImageView);
		return Utils.UriStringOrEmpty(uri);
	}

	// Returns the url to the image of the cover artwork for the snapshot; the image itself arrives
	// through the "_onimageloaded" event.
	public String GetCoverImage2(BA ba)
	{
		Uri uri = _SM.getCoverImageUri();
		if (GooglePlayConnection.DEBUG) BA.Log("SnapshotMetadata.GetCoverImage2: uri=" + uri);
		Utils.LoadImage(ba, uri, null);
		return Utils.UriStringOrEmpty(uri);
	}

	// Returns an optional description of the snapshot.
	public String getDescription()
	{
		return Utils.StringOrEmpty(_SM.getDescription());
	}

	// Returns a title describing the hardware device on which the snapshot was last modified.
	public String getDeviceName()
	{
		return Utils.StringOrEmpty(_SM.getDeviceName());
	}

	// Returns the game associated with this snapshot.
	public GameWrapper getGame()
	{
		// Null game or owner objects come back as null rather than as empty wrappers.
		return Utils.GameWrapperOrNull(_SM.getGame());
	}

	// Returns the time at which the snapshot was last modified.
	public long getLastModifiedTimestamp()
	{
		return _SM.getLastModifiedTimestamp();
	}

	// Returns the owner of the snapshot.
	public PlayerWrapper getOwner()
	{
		return Utils.PlayerWrapperOrNull(_SM.getOwner());
	}

	// Gets the amount of time the player played in the saved game.
	public long getPlayedTime()
	{
		return _SM.getPlayedTime();
	}

	// Gets a progress value which can be used to disambiguate the player's current saved game
	// status (i.e. Episode 4, Round 31, Level 12) from the data contained within the snapshot.
	public long getProgressValue()
	{
		return _SM.getProgressValue();
	}

	// Returns the uniquely identifiable name of the snapshot.
	public String getUniqueName()
	{
		return Utils.StringOrEmpty(_SM.getUniqueName());
	}

	// Check if the snapshot associated with this metadata has a change which has not yet been committed.
	public boolean HasChangePending()
	{
		return _SM.hasChangePending();
	}
}
