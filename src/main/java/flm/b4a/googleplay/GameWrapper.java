package flm.b4a.googleplay;

import android.net.Uri;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ImageViewWrapper;

import com.google.android.gms.games.Game;

/**
 * Exposed to B4A code as GPlayGame. Wraps one Game, and it is empty when built with the
 * no-argument constructor.
 */
@BA.ShortName("GPlayGame")
public class GameWrapper  {
	/**
	 * Null in an empty wrapper. Every member except IsInitialized dereferences it.
	 */
	protected Game _Game;
	
	public GameWrapper()			{ _Game = null; }
	
	public GameWrapper(Game game) { _Game = game; }
	
    /**
     * Check this first. getGame on other wrappers may return an empty or null GameWrapper.
     */
    public boolean IsInitialized()		{ return (_Game != null); }
    

	/** Indicates whether snapshots are enabled in this game. */
	public boolean AreSnapshotsEnabled()	{
		return _Game.areSnapshotsEnabled(); 
	}

	/** Returns the total number of achievements for this game. */
	public int  getAchievementTotalCount()	{ return _Game.getAchievementTotalCount(); }
			
	/** Returns the application ID of the game's Play Developer Console application associated with this game. */
	public String getApplicationId()		{ return Utils.StringOrEmpty(_Game.getApplicationId()); }
	
	/** Returns a localized description of the game. */
	public String getDescription()		{ return Utils.StringOrEmpty(_Game.getDescription()); }

	/** Returns the name of the game's developer. This is a localized string. */
	public String getDeveloperName()		{ return Utils.StringOrEmpty(_Game.getDeveloperName()); }
		
	/** Returns a localized display name for the game. */
	public String getDisplayName()		{ return Utils.StringOrEmpty(_Game.getDisplayName()); }
	
	/** Loads the featured image of the game into the ImageView and returns its URI. */
	public String GetFeaturedImage(BA ba, ImageViewWrapper iv) { 
		// The URI is read once, so the image that is loaded and the string that is returned always
		// match.
		Uri uri = _Game.getFeaturedImageUri(); 
    	if (GooglePlayConnection.DEBUG) BA.Log("Game.GetFeaturedImage: uri=" + uri);
    	Utils.LoadImage(ba, uri, iv);
		// Returns an empty string rather than null when the game has no featured image.
		return Utils.UriStringOrEmpty(uri); 
	}
	/**
	 * Same as GetFeaturedImage, but with no ImageView, so the image arrives through the
	 * "_onimageloaded" event.
	 */
	public String GetFeaturedImage2(BA ba) { 
		Uri uri = _Game.getFeaturedImageUri(); 
    	if (GooglePlayConnection.DEBUG) BA.Log("Game.GetFeaturedImage2: uri=" + uri);
    	Utils.LoadImage(ba, uri, null);
		return Utils.UriStringOrEmpty(uri); 
	}

	/** Loads the hi-res image of the game into the ImageView and returns its URI. */
	public String GetHiResImage(BA ba, ImageViewWrapper iv) { 
		// The hi-res image follows the same load-then-return pattern as the featured image.
		Uri uri = _Game.getHiResImageUri();
		if (GooglePlayConnection.DEBUG) BA.Log("Game.GetHiResImage: uri=" + uri);
		Utils.LoadImage(ba, uri, iv);
		return Utils.UriStringOrEmpty(uri); 
	}
	/**
	 * This is the variant with no view, so the image arrives through the "_onimageloaded" event.
	 */
	public String GetHiResImage2(BA ba) { 
		Uri uri = _Game.getHiResImageUri();
		if (GooglePlayConnection.DEBUG) BA.Log("Game.GetHiResImage2: uri=" + uri);
		Utils.LoadImage(ba, uri, null);
		return Utils.UriStringOrEmpty(uri); 
	}

	/** Loads the game's icon into the ImageView and returns its URI. */
	public String GetIconImage(BA ba, ImageViewWrapper iv) { 
		// The icon follows the same load-then-return pattern, and the URI is read once.
		Uri uri = _Game.getIconImageUri();
		if (GooglePlayConnection.DEBUG) BA.Log("Game.GetIconImage: uri=" + uri);
		Utils.LoadImage(ba, uri, iv);
		return Utils.UriStringOrEmpty(uri); 
	}
	/**
	 * This is the variant with no view, so the image arrives through the "_onimageloaded" event.
	 */
	public String GetIconImage2(BA ba) { 
		Uri uri = _Game.getIconImageUri();
		if (GooglePlayConnection.DEBUG) BA.Log("Game.GetIconImage2: uri=" + uri);
		Utils.LoadImage(ba, uri, null);
		return Utils.UriStringOrEmpty(uri); 
	}
	
	/** Returns the total number of leaderboards for this game. */
	public int getLeaderboardCount()		{ return _Game.getLeaderboardCount(); }
	
	/** Returns the primary category of the game. */
	public String getPrimaryCategory()	{ return Utils.StringOrEmpty(_Game.getPrimaryCategory()); }

	/** Returns the secondary category of the game. */
	public String getSecondaryCategory()	{ return Utils.StringOrEmpty(_Game.getSecondaryCategory()); }

	/** Returns the theme color to use on the game's details page. */
	public String getThemeColor()		{ return Utils.StringOrEmpty(_Game.getThemeColor()); }

	/** Returns whether the game has gamepad support. */
	public boolean HasGamepadSupport()	{ return _Game.hasGamepadSupport(); }

	/** Indicates whether the existing Android game is enabled for real-time multiplayer. */
	public boolean IsRealTimeMultiplayerEnabled()	{ return _Game.isRealTimeMultiplayerEnabled(); }

	/** Indicates whether the existing Android game is enabled for turn-based multiplayer. */
	public boolean IsTurnBasedMultiplayerEnabled()	{ return _Game.isTurnBasedMultiplayerEnabled(); }
	
}
