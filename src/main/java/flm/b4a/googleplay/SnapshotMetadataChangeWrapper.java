package flm.b4a.googleplay;

import android.graphics.Bitmap;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

import com.google.android.gms.games.snapshot.SnapshotMetadataChange;

//Use SnapshotMetadataChange.Builder to create an immutable new metadata instance.
@BA.ShortName("GPlaySnapshotMetadataChange")
public class SnapshotMetadataChangeWrapper
{
	/**
	 * -1 is the value to pass to Initialize when played time or progress is unknown.
	 */
	public static final long PLAYED_TIME_UNKNOWN = -1L;
	public static final long PROGRESS_VALUE_UNKNOWN = -1L;

	protected SnapshotMetadataChange _SMC;


	public SnapshotMetadataChangeWrapper()
	{
		_SMC = null;
	}

	// Builds the metadata change; the cover image is only set when a bitmap is present.
	public void Initialize(CanvasWrapper.BitmapWrapper CoverImage, String Description, long PlayedTimeInMillis, long ProgressValue)
	{
		SnapshotMetadataChange.Builder builder = new SnapshotMetadataChange.Builder();
		Bitmap bmp = CoverImage.getObjectOrNull();
		if (bmp != null) builder.setCoverImage(bmp);
		builder.setDescription(Description);
		builder.setPlayedTimeMillis(PlayedTimeInMillis);
		builder.setProgressValue(ProgressValue);

		// Once built, the change is immutable; calling Initialize again builds a new change
		// object.
		_SMC = builder.build();
	}

	public boolean IsInitialized()
	{
		return (_SMC != null);
	}
}
