package flm.b4a.googleplay;

import android.net.Uri;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ImageViewWrapper;

import com.google.android.gms.games.achievement.Achievement;

/**
 * Exposed to B4A code under the name GPlayAchievement. Wraps one Achievement; the default
 * constructor leaves it empty, so check IsInitialized before calling any getter.
 */
@BA.ShortName("GPlayAchievement")
public class AchievementWrapper  {
	/**
	 * Null until a library Achievement is passed in. Every getter dereferences it without a check,
	 * so on an empty wrapper they throw NullPointerException.
	 */
	protected Achievement _Achvmt;
	
	/**
	 * These values must match the state codes returned by getState, because they are compared
	 * directly with them.
	 */
	public static final int	STATE_UNLOCKED = 0;
	public static final int	STATE_REVEALED = 1;
	public static final int	STATE_HIDDEN = 2;
	/**
	 * These values must match the type codes returned by getType. Step counts apply only to
	 * TYPE_INCREMENTAL.
	 */
	public static final int	TYPE_STANDARD = 0;
	public static final int	TYPE_INCREMENTAL = 1;
	
	public AchievementWrapper()			{ _Achvmt = null; }
	
	public AchievementWrapper(Achievement achievement) { _Achvmt = achievement; }
	
    /**
     * This is the only member that is safe to call on a wrapper built with the no-argument
     * constructor.
     */
    public boolean IsInitialized()		{ return (_Achvmt != null); }
    

	/** Gets the opaque ID of this achievement. */
	public String getAchievementId()	{ return Utils.StringOrEmpty(_Achvmt.getAchievementId()); }
	
	/** For incremental achievements only. Gets the current number of steps the player has gone towards unlocking this achievement. */
	public int getCurrentSteps()		{ return _Achvmt.getCurrentSteps(); }
	
	/** Gets the description of this achievement. */
	public String getDescription()		{ return Utils.StringOrEmpty(_Achvmt.getDescription()); }

	/**
	 * Gets an implementation-defined formatted string representing the number of steps the player has gone towards unlocking this achievement.
	 * Note that this method is only supported for incremental achievements. For standard achievements, an empty string is returned.
	 * If no formatting information is present in the achievement metadata, the value returned will be the number of steps.
	 */
	public String getFormattedCurrentSteps() { return Utils.StringOrEmpty(_Achvmt.getFormattedCurrentSteps()); }
	
	/**
	 * Gets an implementation-defined formatted string representing the number of steps required to unlock this achievement.
	 * Note that this method is only supported for incremental achievements. For standard achievements, an empty string is returned.
	 * If no formatting information is present in the achievement metadata, the value returned will be the total number of steps.
	 */
	public String getFormattedTotalSteps() { return Utils.StringOrEmpty(_Achvmt.getFormattedTotalSteps()); }

	/** Gets the time of the most recent modification to this achievement. The value is given as a UNIX timestamp in milliseconds since the epoch. */
	public long getLastUpdatedTimestamp() { return _Achvmt.getLastUpdatedTimestamp(); }

	/** Gets the display name of this achievement. */
	public String getName()				{ return Utils.StringOrEmpty(_Achvmt.getName()); }
	
	/** Gets the player who unlocked this achievement, or null if the achievement is still locked. */
	public PlayerWrapper getPlayer()	{ return Utils.PlayerWrapperOrNull(_Achvmt.getPlayer()); }
	
	/** Loads the revealed image of the achievement into the ImageView's bitmap and returns its URI. */
	public String GetRevealedImage(BA ba, ImageViewWrapper iv)	{
		// The URI is read once and used both for the load and for the return value, so the loaded
		// image and the returned string always refer to the same URI.
		Uri uri = _Achvmt.getRevealedImageUri();
		if (GooglePlayConnection.DEBUG)
			BA.Log("GetRevealedImage: uri=" + uri);
		Utils.LoadImage(ba, uri, iv);
		// Returns the URI as text so the caller can cache or reuse it. Returns an empty string
		// instead of null when there is no URI.
		return Utils.UriStringOrEmpty(uri);
	}
	/** Loads the revealed image of the achievement without an ImageView and returns its URI. */
	public String GetRevealedImage2(BA ba)	{
		Uri uri = _Achvmt.getRevealedImageUri();
		if (GooglePlayConnection.DEBUG)
			BA.Log("GetRevealedImage2: uri=" + uri);
		// Passes null as the ImageView, so the image arrives through the "_onimageloaded" event.
		Utils.LoadImage(ba, uri, null);
		return Utils.UriStringOrEmpty(uri);
	}

	/** Gets the reveal/unlock state of this achievement. */
	public int getState()				{ return _Achvmt.getState(); }
			
	/** For incremental achievements only. Gets the total number of steps required to unlock this achievement. */
	public int getTotalSteps()			{ return _Achvmt.getTotalSteps(); }

	/** Gets the type of this achievement. */
	public int getType()				{ return _Achvmt.getType(); }
			
	/** Loads the unlocked image of the achievement into the ImageView's bitmap and returns its URI. */
	public String GetUnlockedImage(BA ba, ImageViewWrapper iv)	{
		// Same pattern as GetRevealedImage, but for the unlocked image URI.
		Uri uri = _Achvmt.getUnlockedImageUri();
		if (GooglePlayConnection.DEBUG)
			BA.Log("GetUnlockedImage: uri=" + uri);
		Utils.LoadImage(ba, uri, iv);
		return Utils.UriStringOrEmpty(uri);
	}
	/** Loads the unlocked image of the achievement without an ImageView and returns its URI. */
	public String GetUnlockedImage2(BA ba)	{
		// Same pattern as GetRevealedImage2: with no view, the image arrives through the
		// "_onimageloaded" event.
		Uri uri = _Achvmt.getUnlockedImageUri();
		if (GooglePlayConnection.DEBUG)
			BA.Log("GetUnlockedImage2: uri=" + uri);
		Utils.LoadImage(ba, uri, null);
		return Utils.UriStringOrEmpty(uri);
	}

	/** Gets the experience points (XP) earned when this achievement is unlocked. */
	public long getXpValue()				{ return _Achvmt.getXpValue(); }
}
