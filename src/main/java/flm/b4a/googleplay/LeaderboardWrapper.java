/*
 * Wraps one leaderboard's metadata for B4A: name, id, score order, icon image and variants, each
 * read from the held Leaderboard. The variants are converted into a B4A List by
 * Utils.FromArrayListToB4AList_LeaderboardVariant.
 */
package flm.b4a.googleplay;

import android.net.Uri;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.collections.List;

import com.google.android.gms.games.leaderboard.Leaderboard;

@BA.ShortName("GPlayLeaderboard")
public class LeaderboardWrapper {
	protected Leaderboard _Lb = null;

	/**
	 * Values 0 and 1 to compare with the int that getScoreOrder returns unchanged.
	 */
	public final static int SCORE_ORDER_SMALLER_IS_BETTER = 0;
	public final static int SCORE_ORDER_LARGER_IS_BETTER = 1;

	/**
	 * Leaves the field null, so IsInitialized returns false and every getter throws until a
	 * wrapper built with a Leaderboard is used.
	 */
	public LeaderboardWrapper() { /* creates an uninitialized object */ }
	public LeaderboardWrapper( Leaderboard Lb ) { _Lb = Lb; }
	public boolean IsInitialized() { 
		return (_Lb != null); 
	}

	public String getDisplayName() { 
		return Utils.StringOrEmpty(_Lb.getDisplayName()); 
	}
	public String GetIconImage(BA ba, ImageViewWrapper IVW) {
		Uri _uri = _Lb.getIconImageUri();
		if (GooglePlayConnection.DEBUG) BA.Log("Leaderboard.GetIconImage: uri=" + _uri);

		Utils.LoadImage(ba, _uri, IVW);
		return Utils.UriStringOrEmpty(_uri);
	}
	/**
	 * Passes null as the target view, so the image arrives through the "_onimageloaded" event.
	 */
	public String GetIconImage2(BA ba) {
		Uri _uri = _Lb.getIconImageUri();
		if (GooglePlayConnection.DEBUG) BA.Log("Leaderboard.GetIconImage2: uri=" + _uri);

		Utils.LoadImage(ba, _uri, null);
		return Utils.UriStringOrEmpty(_uri);
	}

	public String getLeaderboardId() { 
		return Utils.StringOrEmpty(_Lb.getLeaderboardId()); 
	}
	public int getScoreOrder() { 
		return _Lb.getScoreOrder(); 
	}
	public List getVariants() {
		return Utils.FromArrayListToB4AList_LeaderboardVariant( _Lb.getVariants() );
	}
}
