/*
 * Static helpers for a B4A Google Play Games library. They read account and app data from the API
 * client kept by GooglePlayConnection, start activities whose results come back as B4A events, and
 * convert between Java lists, arrays, B4A Lists and game-service data buffers, wrapping each
 * element in its wrapper class. Images load through one ImageManager kept in a static field and
 * created on the first LoadImage call. Results and loaded images reach B4A code as events named
 * from GooglePlayConnection._evtPrefix plus "_onactivityresult" or "_onimageloaded".
 */
package flm.b4a.googleplay;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.IOnActivityResult;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.BitmapDrawable;

import com.google.android.gms.common.images.ImageManager;
import com.google.android.gms.games.Game;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.PlayerBuffer;
import com.google.android.gms.games.PlayerLevel;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.games.leaderboard.Leaderboard;
import com.google.android.gms.games.leaderboard.LeaderboardBuffer;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.games.leaderboard.ScoreSubmissionData;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.InvitationBuffer;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.ParticipantResult;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatch;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatchBuffer;
import com.google.android.gms.games.request.GameRequest;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotContents;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataBuffer;
import com.google.android.gms.games.stats.PlayerStats;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Exposed to B4A as GPlayUtils. GetStatusCode is the only instance method; every other member is
 * static.
 */
@BA.ShortName("GPlayUtils")
public class Utils {
	
	/* Some (incomplete) constants for onActivityResult */
	public static final int ACTIVITY_RESULT_CANCELED = 0;
	public static final int ACTIVITY_RESULT_OK = -1; // RESULT_OK Activity.RESULT_OK
	public static final int ACTIVITY_RESULT_RECONNECT_REQUIRED = 10001;
	public static final int ACTIVITY_RESULT_LEFT_ROOM = 10005;
	public static final int ACTIVITY_RESULT_INVALID_ROOM = 10008;
	
	/**
	 * Holds the callback of the latest StartActivityForResult call. Each call replaces it.
	 */
	private static IOnActivityResult iOnActivityResult;
	
    /**
     * Turns null into "" so B4A code always gets a non-null string. Any other string is returned
     * unchanged.
     */
    protected static String StringOrEmpty(String s) {
    	return (s == null ? "" : s);
    }
    
	/**
	 * With DEBUG set, Games.getAppId is called twice: once for the log and once for the result. A
	 * null id comes back as "".
	 */
	public static String getAppId() {
		if (GooglePlayConnection.DEBUG)
			BA.Log("AppId=" + Games.getAppId(GooglePlayConnection.getAPIclient()));
		return StringOrEmpty(Games.getAppId(GooglePlayConnection.getAPIclient()));
	}
	
	/**
	 * Same pattern as getAppId. A null account name comes back as "".
	 */
	public static String getCurrentAccountName() {
		if (GooglePlayConnection.DEBUG)
			BA.Log("CurrentAccountName=" + Games.getCurrentAccountName(GooglePlayConnection.getAPIclient()));
		return StringOrEmpty(Games.getCurrentAccountName(GooglePlayConnection.getAPIclient()));
	}
	
	/**
	 * Only builds the intent and does not start it. StartActivityForResult can launch it so the
	 * outcome comes back as an event.
	 */
	public static Intent GetSettingsIntent() {
		if (GooglePlayConnection.DEBUG)
			BA.Log("GetSettingsIntent");
		return Games.getSettingsIntent(GooglePlayConnection.getAPIclient());
	}
    
	/**
	 * The cast unboxes the map value. A missing key gives null and throws NullPointerException,
	 * and a non-Integer value throws ClassCastException.
	 */
	public int GetStatusCode(Map map) {
		return (Integer)map.Get(PendingResultWrapper.RESULTMAP_STATUS_CODE);
	}
	
	/**
	 * The callback captures ID and passes it back unchanged as the first event argument, so B4A
	 * code can tell which request a result belongs to. The resultCode can be compared with the
	 * ACTIVITY_RESULT constants above.
	 */
	public static void StartActivityForResult(final BA ba, Intent intent, final String ID) {
		iOnActivityResult = new IOnActivityResult() {
			@Override
			public void ResultArrived(int resultCode, Intent data) {
				ba.raiseEvent(this, GooglePlayConnection._evtPrefix + "_onactivityresult", ID, resultCode, data);
			}
		};
		// The callback is stored in the static field and then handed to BA, which calls
		// ResultArrived when the started activity returns.
		ba.startActivityForResult(iOnActivityResult, intent);
	}
	
	/*
	 * Helper methods
	 */
	
	protected static ArrayList<String> FromStringObjectToArrayList(Object obj) {
		// Null passes through as null, not as an empty list.
		if (obj == null)
			return null;
		// An ArrayList is returned as the same instance without copying. Its elements are not
		// checked to be strings.
		if (obj instanceof ArrayList)
			return (ArrayList<String>)obj;
		// A B4A List is copied element by element. Any other object is cast to String[], so other
		// types throw ClassCastException.
		if (obj instanceof List)
			return FromB4AListToArrayList_String((List)obj);
		else
			return FromStringsToArrayList((String[])obj);
	}
	
	/**
	 * Copies in order and keeps null elements. A null array throws NullPointerException.
	 */
	protected static ArrayList<String> FromStringsToArrayList(String[] arr) {
		ArrayList<String> alist = new ArrayList<String>();
		for (String s : arr) {
			alist.add(s);
		}
		return alist;
	}
	
	protected static ArrayList<String> FromB4AListToArrayList_String(List list) {
		ArrayList<String> alist = new ArrayList<String>();
		// Each element is cast to String, so a non-string element throws ClassCastException.
		for (int i = 0; i < list.getSize(); i++) {
			alist.add((String)list.Get(i));
		}
		return alist;
	}
	
	protected static ArrayList<ParticipantResult> FromB4AListToArrayList_ParticipantResult(List list) {
		ArrayList<ParticipantResult> alist = new ArrayList<ParticipantResult>();
		for (int i = 0; i < list.getSize(); i++) {
			// Each element must be a ParticipantResultWrapper. Its inner _pResult is stored, not
			// the wrapper.
			alist.add(((ParticipantResultWrapper)list.Get(i))._pResult);
		}
		return alist;
	}
	
	/**
	 * Players are added as raw Player objects, unlike the other To-B4A converters here, which wrap
	 * each element.
	 */
	protected static List FromListToB4AList_Player(java.util.List<Player> list) {
		List blist = new List();
		blist.Initialize();
		Iterator<Player> it= list.iterator();
		while(it.hasNext()) {
			blist.Add(it.next());
		}
		return blist;
	}	
	
	protected static List FromArrayListToB4AList_String(ArrayList<String> alist) {
		List blist = new List();
		blist.Initialize();
		for (String s : alist) {
			// Null strings become "", so the B4A list holds no nulls.
			blist.Add(StringOrEmpty(s));
		}
		return blist;
	}

	/**
	 * Each request is wrapped in a GameRequestWrapper, and the list order is kept.
	 */
	protected static List FromArrayListToB4AList_Request(ArrayList<GameRequest> alist) {
		List blist = new List();
		blist.Initialize();
		for (GameRequest r : alist) {
			blist.Add(new GameRequestWrapper(r));
		}
		return blist;
	}

	/**
	 * Each variant is wrapped, and the order is kept.
	 */
	protected static List FromArrayListToB4AList_LeaderboardVariant(ArrayList<LeaderboardVariant> alist) {
		List blist = new List();
		blist.Initialize();
		for (LeaderboardVariant lv : alist) {
			blist.Add(new LeaderboardVariantWrapper(lv));
		}
		return blist;
	}

	/**
	 * Each participant is wrapped, and the order is kept.
	 */
	protected static List FromArrayListToB4AList_Participant(ArrayList<Participant> alist) {
		List blist = new List();
		blist.Initialize();
		for (Participant p : alist) {
			blist.Add(new ParticipantWrapper(p));
		}
		return blist;
	}	
	
	/**
	 * Pattern shared by every FromBufferToArray method: a null buffer gives null, and an empty
	 * buffer gives a zero-length array. Indexes 0 to getCount()-1 are read, and each entry gets
	 * its own wrapper. For example, a buffer of 3 gives an array of 3 wrappers.
	 */
	protected static AchievementWrapper[] FromBufferToArray_Achievement(AchievementBuffer buffer) {
		if (buffer == null)
			return null;
		int size = buffer.getCount();
		AchievementWrapper[] warr = new AchievementWrapper[size];		
		for (int i = 0; i < size; i++) {
			warr[i] = new AchievementWrapper(buffer.get(i));
		}
		return warr;
	}
	
	/**
	 * Same buffer-to-array pattern, for invitations.
	 */
	protected static InvitationWrapper[] FromBufferToArray_Invitation(InvitationBuffer buffer) {
		if (buffer == null)
			return null;
		int size = buffer.getCount();
		InvitationWrapper[] warr = new InvitationWrapper[size];		
		for (int i = 0; i < size; i++) {
			warr[i] = new InvitationWrapper(buffer.get(i));
		}
		return warr;		
	}
	
	/**
	 * Same buffer-to-array pattern, for leaderboards.
	 */
	protected static LeaderboardWrapper[] FromBufferToArray_Leaderboard(LeaderboardBuffer buffer) {
		if (buffer == null)
			return null;
		int size = buffer.getCount();
		LeaderboardWrapper[] warr = new LeaderboardWrapper[size];
		for (int i = 0; i < size; i++) {
			warr[i] = new LeaderboardWrapper(buffer.get(i));
		}
		return warr;		
	}
	
	/**
	 * Same buffer-to-array pattern, for leaderboard scores.
	 */
	protected static LeaderboardScoreWrapper[] FromBufferToArray_LeaderboardScore(LeaderboardScoreBuffer buffer) {
		if (buffer == null)
			return null;
		int size = buffer.getCount();
		LeaderboardScoreWrapper[] warr = new LeaderboardScoreWrapper[size];
		for (int i = 0; i < size; i++) {
			warr[i] = new LeaderboardScoreWrapper(buffer.get(i));
		}
		return warr;		
	}
	
	/**
	 * Same buffer-to-array pattern, for players.
	 */
	protected static PlayerWrapper[] FromBufferToArray_Player(PlayerBuffer buffer) {
		if (buffer == null)
			return null;
		int size = buffer.getCount();
		PlayerWrapper[] warr = new PlayerWrapper[size];
		for (int i = 0; i < size; i++) {
			warr[i] = new PlayerWrapper(buffer.get(i));
		}
		return warr;
	}

	/**
	 * Same buffer-to-array pattern, for snapshot metadata.
	 */
	protected static SnapshotMetadataWrapper[] FromBufferToArray_SnapshotMetadata(SnapshotMetadataBuffer buffer) {
		if (buffer == null)
			return null;
		int size = buffer.getCount();
		SnapshotMetadataWrapper[] warr = new SnapshotMetadataWrapper[size];
		for (int i = 0; i < size; i++) {
			warr[i] = new SnapshotMetadataWrapper(buffer.get(i));
		}
		return warr;
	}	
	
	/**
	 * Same buffer-to-array pattern, for turn-based matches.
	 */
	protected static TurnBasedMatchWrapper[] FromBufferToArray_TurnBasedMatch(TurnBasedMatchBuffer buffer) {
		if (buffer == null)
			return null;
		int size = buffer.getCount();
		TurnBasedMatchWrapper[] warr = new TurnBasedMatchWrapper[size];
		for (int i = 0; i < size; i++) {
			warr[i] = new TurnBasedMatchWrapper(buffer.get(i));
		}
		return warr;		
	}
	
	/**
	 * Pattern shared by every OrNull method: null input gives null, and anything else gets a new
	 * wrapper on each call.
	 */
	protected static GameWrapper GameWrapperOrNull(Game game) {
		if (game == null)
			return null;
		GameWrapper gw = new GameWrapper(game);
		return gw;
	}
	
	protected static InvitationWrapper InvitationWrapperOrNull(Invitation inv) {
		if (inv == null)
			return null;
		InvitationWrapper iw = new InvitationWrapper(inv);
		return iw;
	}
	
	protected static LeaderboardWrapper LeaderboardWrapperOrNull(Leaderboard lb) {
		if (lb == null)
			return null;
		LeaderboardWrapper lbw = new LeaderboardWrapper(lb);
		return lbw;
	}
	
	protected static LeaderboardScoreWrapper LeaderboardScoreWrapperOrNull(LeaderboardScore lbs) {
		if (lbs == null)
			return null;
		LeaderboardScoreWrapper lsw = new LeaderboardScoreWrapper(lbs);
		return lsw;
	}
	
	protected static TurnBasedMatchWrapper MatchWrapperOrNull(TurnBasedMatch match) {
		if (match == null)
			return null;
		TurnBasedMatchWrapper mw = new TurnBasedMatchWrapper(match);
		return mw;
	}
	
	protected static ParticipantWrapper ParticipantWrapperOrNull(Participant par) {
		if (par == null)
			return null;
		ParticipantWrapper pw = new ParticipantWrapper(par);
		return pw;
	}
	
	protected static PlayerWrapper PlayerWrapperOrNull(Player player) {
		if (player == null)
			return null;
		PlayerWrapper pw = new PlayerWrapper(player);
		return pw;
	}
	
	protected static PlayerLevelWrapper PlayerLevelWrapperOrNull(PlayerLevel playerlevel) {
		if (playerlevel == null)
			return null;
		PlayerLevelWrapper plw = new PlayerLevelWrapper(playerlevel);
		return plw;
	}
	
	protected static PlayerStatsWrapper PlayerStatsWrapperOrNull(PlayerStats stats) {
		if (stats == null)
			return null;
		PlayerStatsWrapper psw = new PlayerStatsWrapper(stats);
		return psw;
	}	
	
	protected static ScoreSubmissionDataWrapper ScoreSubmissionDataWrapperOrNull(ScoreSubmissionData data) {
		if (data == null)
			return null;
		ScoreSubmissionDataWrapper ssw = new ScoreSubmissionDataWrapper(data);
		return ssw;
	}

	protected static SnapshotWrapper SnapshotWrapperOrNull(Snapshot snapshot) {
		if (snapshot == null)
			return null;
		SnapshotWrapper sw = new SnapshotWrapper(snapshot);
		return sw;
	}
	
	protected static SnapshotContentsWrapper ContentsWrapperOrNull(SnapshotContents contents) {
		if (contents == null)
			return null;
		SnapshotContentsWrapper scw = new SnapshotContentsWrapper(contents);
		return scw;
	}	
	
	protected static SnapshotMetadataWrapper MetadataWrapperOrNull(SnapshotMetadata metadata) {
		if (metadata == null)
			return null;
		SnapshotMetadataWrapper smw = new SnapshotMetadataWrapper(metadata);
		return smw;
	}
	
	/*
	 * Images
	 */
	
	protected static String UriStringOrEmpty(Uri uri) {
		// A null Uri becomes "", so event handlers never receive a null string.
		return (uri == null ? "" : uri.toString());
	}
	
	/**
	 * Created on the first LoadImage call from that caller's context, then reused for all later
	 * loads.
	 */
	private static ImageManager _ImgMgr;
	/**
	 * Shared by every load that has no ImageView. It is replaced only when a different BA asks.
	 */
	private static ImageLoadedListener _ImgLoadedListener;
	
	/**
	 * Synchronized so that concurrent callers cannot both create the manager or swap the listener
	 * midway.
	 */
	protected static synchronized void LoadImage(BA ba, Uri uri, ImageViewWrapper img) {
		if (_ImgMgr == null) {
			_ImgMgr = ImageManager.create(ba.context);
		}
		if (img != null) {
			// With an ImageView, the manager sets the image directly and no _onimageloaded event
			// is raised.
			_ImgMgr.loadImage(img.getObject(), uri);
		}
		else {
			// The listener is kept and made again when another BA asks, so the event reaches the
			// caller.
			if (_ImgLoadedListener == null || _ImgLoadedListener._ba != ba)
				_ImgLoadedListener = new ImageLoadedListener(ba);
			_ImgMgr.loadImage(_ImgLoadedListener, uri);
		}
	}
	
	/**
	 * Receives finished loads and passes them to B4A as an _onimageloaded event carrying the URI
	 * string and the image.
	 */
	private static class ImageLoadedListener implements ImageManager.OnImageLoadedListener {
		
		private BA _ba;
		private String _evt;
		
		public ImageLoadedListener(BA ba) {
			_ba = ba;
			// The event name is built once, using the prefix as it is when the listener is
			// constructed.
			_evt = GooglePlayConnection._evtPrefix + "_onimageloaded";
		}

		@Override
		public void onImageLoaded(Uri uri, Drawable drawable, boolean isrequested) {
			if (GooglePlayConnection.DEBUG)
				BA.Log("onImageLoaded: uri=" + uri + " drawable=" + drawable + " isrequested=" + isrequested);
            BitmapDrawable b4aDrawable = new BitmapDrawable();
            // The cast accepts only bitmap drawables. Any other Drawable type throws
            // ClassCastException here.
            b4aDrawable.setObject((android.graphics.drawable.BitmapDrawable)drawable);
			// A null Uri is sent as "".
			_ba.raiseEvent(this, _evt, UriStringOrEmpty(uri), b4aDrawable);
		}
	}
}
