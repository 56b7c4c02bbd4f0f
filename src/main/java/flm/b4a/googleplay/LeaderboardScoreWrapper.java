/*
 * Wraps one leaderboard score for B4A, passing each getter through to the held LeaderboardScore.
 * Text values are routed through Utils.StringOrEmpty, and the score holder through
 * Utils.PlayerWrapperOrNull. The image methods read a URI from the score and hand it to
 * Utils.LoadImage with either a target ImageView or null, then return that URI as text via
 * Utils.UriStringOrEmpty. The getters dereference the field unchecked, so a wrapper built around
 * null throws on any of them.
 */
package flm.b4a.googleplay;

import android.net.Uri;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ImageViewWrapper;

import com.google.android.gms.games.leaderboard.LeaderboardScore;

@BA.ShortName("GPlayLeaderboardScore")
public class LeaderboardScoreWrapper {
	protected LeaderboardScore _LbS = null;

	/**
	 * Declared as -1; getRank applies no mapping of its own and returns the library's long
	 * unchanged.
	 */
	public static final int LEADERBOARD_RANK_UNKNOWN = -1;

	public LeaderboardScoreWrapper( LeaderboardScore S) { _LbS = S; }
	public boolean IsInitialized() { 
		return (_LbS != null); 
	}

	public String getDisplayRank() { 
		return Utils.StringOrEmpty(_LbS.getDisplayRank()); 
	}
	public String getDisplayScore() { 
		return Utils.StringOrEmpty(_LbS.getDisplayScore()); 
	}
	public long getRank() { 
		return _LbS.getRank(); 
	}

	public long getRawScore() { 
		return _LbS.getRawScore(); 
	}
	public PlayerWrapper getScoreHolder() { 
		return Utils.PlayerWrapperOrNull(_LbS.getScoreHolder()); 
	}
	public String getScoreHolderDisplayName() { 
		return Utils.StringOrEmpty(_LbS.getScoreHolderDisplayName()); 
	}

	public String GetScoreHolderHiResImage(BA ba, ImageViewWrapper IVW) {
		// The same URI feeds both the load and the returned string, so the caller learns which
		// image was requested even before it arrives.
		Uri _uri = _LbS.getScoreHolderHiResImageUri();
		if (GooglePlayConnection.DEBUG) BA.Log("GetScoreHolderHiResImage: uri=" + _uri);
		Utils.LoadImage(ba, _uri, IVW);
		return Utils.UriStringOrEmpty(_uri);
	}
	/**
	 * Same as GetScoreHolderHiResImage, but passes null as the target view, so the image arrives
	 * through the "_onimageloaded" event.
	 */
	public String GetScoreHolderHiResImage2(BA ba) {
		Uri _uri = _LbS.getScoreHolderHiResImageUri();
		if (GooglePlayConnection.DEBUG) BA.Log("GetScoreHolderHiResImage2: uri=" + _uri);
		Utils.LoadImage(ba, _uri, null);
		return Utils.UriStringOrEmpty(_uri);
	}
	public String GetScoreHolderIconImage(BA ba, ImageViewWrapper IVW) {
		Uri _uri = _LbS.getScoreHolderIconImageUri();
		if (GooglePlayConnection.DEBUG) BA.Log("GetScoreHolderIconImage: uri=" + _uri);
		Utils.LoadImage(ba, _uri, IVW);
		return Utils.UriStringOrEmpty(_uri);
	}
	/**
	 * Passes no target view, so the image arrives through the "_onimageloaded" event.
	 */
	public String GetScoreHolderIconImage2(BA ba) {
		Uri _uri = _LbS.getScoreHolderIconImageUri();
		if (GooglePlayConnection.DEBUG) BA.Log("GetScoreHolderIconImage2: uri=" + _uri);
		Utils.LoadImage(ba, _uri, null);
		return Utils.UriStringOrEmpty(_uri);
	}

	public String getScoreTag() { 
		return Utils.StringOrEmpty(_LbS.getScoreTag()); 
	}
	public long getTimestampMillis() { 
		return _LbS.getTimestampMillis(); 
	}
}
