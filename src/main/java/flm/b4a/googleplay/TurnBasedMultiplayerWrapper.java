package flm.b4a.googleplay;

import static flm.b4a.googleplay.GooglePlayConnection.DEBUG;
import static flm.b4a.googleplay.GooglePlayConnection.getAPIclient;
import static flm.b4a.googleplay.Utils.FromArrayListToB4AList_String;

import android.content.Intent;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.multiplayer.turnbased.OnTurnBasedMatchUpdateReceivedListener;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatch;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMultiplayer;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMultiplayer.CancelMatchResult;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMultiplayer.InitiateMatchResult;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMultiplayer.LeaveMatchResult;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMultiplayer.LoadMatchResult;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMultiplayer.LoadMatchesResult;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMultiplayer.UpdateMatchResult;

import java.util.ArrayList;

/** <p>In turn-based multiplayer games, players take turns sending game state to
 * each other - there is no requirement for all players to be online at the same time.</p>
 *
 * <p><b>Events</b><br/>
 *  * <code>_OnTurnBasedMatchReceived(Match As GPlayTurnBasedMatch)</code><br/>
 *  * <code>_OnTurnBasedMatchRemoved(MatchId As String)</code></p>
 *
 * <p>* The two events are setup when the turn based multiplayer listener is registered.</p>
 */
@BA.ShortName("GPlayTurnBasedMultiplayer")
public class TurnBasedMultiplayerWrapper {

	protected TurnBasedMultiplayer _TBMP = null;
	private OnTurnBasedMatchUpdateReceivedListener _onTurnBasedMatchUpdateReceivedListener = null;

	public void Initialize() {
		// Every other instance method uses _TBMP, so Initialize must run first or they throw
		// NullPointerException.
		_TBMP = Games.TurnBasedMultiplayer;
	}

	public boolean IsInitialized() {
		// Only shows that Initialize ran; it says nothing about whether the API client is
		// connected.
		return (_TBMP != null);
	}

	/** <p>Accepts an invitation to a turn-based match.
	 *
	 * @returns (The result.MatchId contains the id of the match to be loaded
	 * with LoadMatch)
	 */
	public PendingResultWrapper AcceptInvitation(String InvitationId) {
		if (DEBUG) BA.Log("TBMulti.AcceptInvitation: " + InvitationId);
		PendingResult _pr = _TBMP.acceptInvitation(getAPIclient(), InvitationId);
		// The result class tells the wrapper how to read the result: InitiateMatchResult for
		// accept, create and rematch, UpdateMatchResult for turns and finishing, LeaveMatchResult
		// for both leave calls.
		return new PendingResultWrapper(_pr, InitiateMatchResult.class);
	}

	/** <p>Creates and initiates a turn based match from the given TurnBasedMatchConfig.
	 * <p>InitiateMatchResult.getMatch() contains the newly created turn based match.
	 */
	public PendingResultWrapper CreateMatch(TurnBasedMatchConfigWrapper TbmConfig) {
		if (DEBUG) BA.Log("TBMulti.CreateMatch: " + TbmConfig);
		PendingResult _pr = _TBMP.createMatch(getAPIclient(), TbmConfig._TBMC);
		return new PendingResultWrapper(_pr, InitiateMatchResult.class);
	}

	/** <p>Cancels a turn-based match.
	 */
	public PendingResultWrapper CancelMatch(String MatchId) {
		if (DEBUG) BA.Log("TBMulti.CancelMatch: " + MatchId);
		PendingResult _pr = _TBMP.cancelMatch(getAPIclient(), MatchId);
		return new PendingResultWrapper(_pr, CancelMatchResult.class);
	}

	/** <p>Declines an invitation to a turn-based match.
	 */
	public void DeclineInvitation(String InvitationId) {
		if (DEBUG) BA.Log("TBMulti.DeclineInvitation: " + InvitationId);
		// Nothing is returned, so the caller cannot learn whether the decline succeeded.
		_TBMP.declineInvitation(getAPIclient(), InvitationId);
	}

	/** <p>Dismisses an invitation to a turn-based match.
	 */
	public void DismissInvitation(String InvitationId) {
		if (DEBUG) BA.Log("TBMulti.DismissInvitation: " + InvitationId);
		_TBMP.dismissInvitation(getAPIclient(), InvitationId);
	}

	/** <p>Dismisses a turn-based match.
	 */
	public void DismissMatch(String MatchId) {
		if (DEBUG) BA.Log("TBMulti.DismissMatch: " + MatchId);
		_TBMP.dismissMatch(getAPIclient(), MatchId);
	}

	/** <p>Finishes a turn based match.
	 */
	public PendingResultWrapper FinishMatch(String MatchId) {
		if (DEBUG) BA.Log("TBMulti.FinishMatch: matchId=" + MatchId);
		PendingResult _pr = _TBMP.finishMatch(getAPIclient(), MatchId);
		return new PendingResultWrapper(_pr, UpdateMatchResult.class);
	}

	/** <p>Finishes a turn based match.
	 * <p>Set the participantResults for each remaining participant to
	 * their desired results at match end.
	 *
	 * @param MatchData new data to set the match to.
	 */
	public PendingResultWrapper FinishMatch2(String MatchId, byte[] MatchData, List PartResults) {
		if (DEBUG) BA.Log("TBMulti.FinishMatch2: matchId=" + MatchId + " results=" + PartResults + " data=" + MatchData);
		// The participant results are converted from the B4A List before the call; MatchData
		// replaces the match data at finish.
		PendingResult _pr = _TBMP.finishMatch(getAPIclient(), MatchId,
												MatchData,
												Utils.FromB4AListToArrayList_ParticipantResult(PartResults) );
		return new PendingResultWrapper(_pr, UpdateMatchResult.class);
	}

	/** <p>Returns an intent used to launch the view of the inbox.
	 *
	 * @returns an intent that if started, will launch the inbox view.
	 */
	public Intent GetInboxIntent() {
		if (DEBUG) BA.Log("TBMulti.GetInboxIntent");
		return _TBMP.getInboxIntent(getAPIclient());
	}

	/** <p>Extracts a Match from the extras of an intent, or returns null if there is none. */
	public static TurnBasedMatchWrapper GetMatchFromIntentExtra(Intent data) {
		// Throws NullPointerException if data is null; a missing extra is handed to
		// MatchWrapperOrNull as null.
		return Utils.MatchWrapperOrNull(
					(TurnBasedMatch) data.getParcelableExtra(EXTRA_TURN_BASED_MATCH) );
	}

	/** <p>Returns the maximum number of bytes of a match data object.</p> */
	public int getMaxMatchDataSize() {
		// The size is queried twice when DEBUG is on, once for the log and once for the return
		// value.
		if (DEBUG) BA.Log("TBMulti.MaxMatchDataSize=" + _TBMP.getMaxMatchDataSize(getAPIclient()));
		return _TBMP.getMaxMatchDataSize(getAPIclient());
	}

	/** <p>Returns an intent used to launch the opponent selection view
	 * associated with turn-based matches so a new match may be created.
	 *
	 * @param MinOpponents The minimum number of opponents.
	 * @param MaxOpponents The maximum number of opponents.
	 * @param AutoMatch Whether the pick opponent UI should enable auto-pick.
	 *
	 * @returns An intent to launch the opponent selection view associated with
	 * turn-based matches.
	 */
	public Intent GetSelectOpponentsIntent(int MinOpponents, int MaxOpponents, boolean AutoMatch) {
		if (DEBUG) BA.Log("TBMulti.GetSelectOpponentsIntent: min=" + MinOpponents + " max=" + MaxOpponents);
		return _TBMP.getSelectOpponentsIntent(getAPIclient(), MinOpponents, MaxOpponents, AutoMatch);
	}

	/** <p>Extracts the selected Player IDs from the extras of an intent for GetSelectOpponentsIntent.
	 * Returns null if there are none.</p>
	 */
	public static Object GetPlayerIDsFromIntentExtra(Intent data) {
		ArrayList<String> list = data.getStringArrayListExtra(EXTRA_PLAYER_IDS);
		// Both a missing extra and an empty list give null, so callers test for null only, never
		// for an empty list.
		return (list == null || list.isEmpty()) ? null : FromArrayListToB4AList_String(list);
	}

	/** <p>Leaves a match that is not the player's turn.</p>
	 */
	public PendingResultWrapper LeaveMatch(String MatchId) {
		if (DEBUG) BA.Log("TBMulti.LeaveMatch: " + MatchId);
		PendingResult _pr = _TBMP.leaveMatch(getAPIclient(), MatchId);
		return new PendingResultWrapper(_pr, LeaveMatchResult.class);
	}

	/** <p>Leaves a match during the player's turn.
	 *
	 * @param PartID The pending up-next participant id for the match.
	 * In the case that there is no up-next participant, provide an empty string.
	 */
	public PendingResultWrapper LeaveMatchDuringTurn(String MatchId, String PartID) {
		if (DEBUG) BA.Log("TBMulti.LeaveMatchDuringTurn: " + MatchId + " " + PartID);
		PendingResult _pr;
		// An empty PartID means there is no up-next participant, so null is passed instead of "".
		// A null PartID throws NullPointerException here before any call is made.
		if (PartID.length() > 0) {
			_pr = _TBMP.leaveMatchDuringTurn(getAPIclient(), MatchId, PartID);
		} else  // no up-next participant...
			_pr = _TBMP.leaveMatchDuringTurn(getAPIclient(), MatchId, null);

		return new PendingResultWrapper(_pr, LeaveMatchResult.class);
	}

	/** <p>Loads turn-based match that corresponds to the specified unique match id.
	 */
	public PendingResultWrapper LoadMatch(String MatchId) {
		if (DEBUG) BA.Log("TBMulti.LoadMatch: " + MatchId);
		PendingResult _pr = _TBMP.loadMatch(getAPIclient(), MatchId);
		return new PendingResultWrapper(_pr, LoadMatchResult.class);
	}

	/** <p>Loads the matches with the given turn statuses, with the invitations sorted most recent
	 * first.</p>
	 */
	public PendingResultWrapper LoadMatchesByStatus(int[] MatchTurnStatuses) {
		if (DEBUG) BA.Log("TBMulti.LoadMatchesByStatus: " + MatchTurnStatuses);
		// The invitation sort order is always most recent first here; the statuses array is passed
		// through unchanged. The debug line prints the array reference, not its contents.
		PendingResult _pr = _TBMP.loadMatchesByStatus(getAPIclient(), InvitationsWrapper.SORT_ORDER_MOST_RECENT_FIRST, MatchTurnStatuses);
		return new PendingResultWrapper(_pr, LoadMatchesResult.class);
	}

	/** <p>Registers a listener to receive turn-based match related notifications for the current player.
	 * The notifications are raised as the _OnTurnBasedMatchReceived and _OnTurnBasedMatchRemoved events.
	 */
	public void RegisterMatchUpdateListener(BA ba) {
		if (DEBUG) BA.Log("TBMulti.RegisterMatchUpdateListener");
		// The listener is built only once and reused on later registrations, so the BA passed in a
		// second call is ignored until UnregisterMatchUpdateListener clears the field.
		if (_onTurnBasedMatchUpdateReceivedListener == null)
			_onTurnBasedMatchUpdateReceivedListener = new MatchUpdateListener(ba);
		_TBMP.registerMatchUpdateListener(getAPIclient(), _onTurnBasedMatchUpdateReceivedListener);
	}

	/** <p>Requests that the specified match is rematched.
	 *
	 * <p>InitiateMatchResult.getMatch() contains the newly created turn based match.
	 *
	 * @param MatchId The Id of the match to rematch
	 */
	public PendingResultWrapper Rematch(String MatchId) {
		if (DEBUG) BA.Log("TBMulti.Rematch");
		PendingResult _pr = _TBMP.rematch(getAPIclient(), MatchId);
		return new PendingResultWrapper(_pr, InitiateMatchResult.class);
	}

	/** <p>The local player finishes his turn.
	 * <p>An empty <code>NextParticipantId</code> is passed on as null.</p>
	 */
	public PendingResultWrapper TakeTurn(String MatchId, byte[] MatchData, String NextParticipantId) {
		if (DEBUG) BA.Log("TBMulti.TakeTurn: matchId=" + MatchId +
							" pending participant=" + NextParticipantId +
							" data=" + MatchData);
		PendingResult _pr;
		// An empty NextParticipantId is sent as null rather than as an empty id. A null
		// NextParticipantId throws NullPointerException on length().
		if (NextParticipantId.length() == 0)
			_pr = _TBMP.takeTurn(getAPIclient(), MatchId, MatchData, null);
		else _pr = _TBMP.takeTurn(getAPIclient(), MatchId, MatchData, NextParticipantId);
		return new PendingResultWrapper(_pr, UpdateMatchResult.class);
	}

	/** <p>The local player finishes his turn.
	 * <p>Set the results for the current participant in the match.
	 * <p>An empty <code>NextParticipantId</code> is passed on as null.</p>
	 *
	 * @param MatchData new data to set the match to.
	 * @param NextParticipantId The participant Id for the next participant.
	 * @param PartResults Results for the current participant of this turn.
	 */
	public PendingResultWrapper TakeTurn2(String MatchId, byte[] MatchData,
											String NextParticipantId, List PartResults) {
		if (DEBUG) BA.Log("TBMulti.TakeTurn2: matchId=" + MatchId +
							" pending participant=" + NextParticipantId +
							" results=" + PartResults +
							" data=" + MatchData);
		PendingResult _pr;
		// Same rule as TakeTurn: "" becomes null, and null itself throws here. The results list is
		// converted in both branches, so it is needed even when no next participant is named.
		if (NextParticipantId.length() == 0)
			_pr = _TBMP.takeTurn(getAPIclient(), MatchId, MatchData, null,
										Utils.FromB4AListToArrayList_ParticipantResult(PartResults) );
		else _pr = _TBMP.takeTurn(getAPIclient(), MatchId, MatchData, NextParticipantId,
										Utils.FromB4AListToArrayList_ParticipantResult(PartResults) );
		return new PendingResultWrapper(_pr, UpdateMatchResult.class);
	}

	/** <p>Unregisters a listener that was previously registered using RegisterMatchUpdateListener. */
	public void UnregisterMatchUpdateListener() {
		if (DEBUG) BA.Log("TBMulti.UnregisterMatchUpdateListener");
		// The field is cleared after unregistering so that the next registration creates a
		// listener bound to the BA given then.
		_TBMP.unregisterMatchUpdateListener(getAPIclient());
		_onTurnBasedMatchUpdateReceivedListener = null;
	}



	/**
	 * Keys for intent extras and for the map of results handed back to the caller.
	 */
	public static final String
		EXTRA_MAX_AUTOMATCH_PLAYERS = "max_automatch_players",
		EXTRA_MIN_AUTOMATCH_PLAYERS = "min_automatch_players",
		EXTRA_PLAYER_IDS = "players",
		EXTRA_TURN_BASED_MATCH = "turn_based_match",

		// result map keys
		RESULTMAP_MATCH = "Match",
		RESULTMAP_STATUS_CODE = "StatusCode",
		RESULTMAP_MATCHES = "Matches",
		RESULTMAP_MATCH_ID = "MatchId";

	/**
	 * Turn status values are the ones passed to LoadMatchesByStatus; status codes are compared
	 * against a result's StatusCode.
	 */
	public static final int
		MATCH_TURN_STATUS_COMPLETE = 3,
		MATCH_TURN_STATUS_INVITED = 0,
		MATCH_TURN_STATUS_MY_TURN = 1,
		MATCH_TURN_STATUS_THEIR_TURN = 2,

		// general
		STATUS_OK = 0,
		STATUS_INTERNAL_ERROR = 1,
		STATUS_CLIENT_RECONNECT_REQUIRED = 2,

		// specific from com.google.android.gms.games.GamesStatusCodes
		STATUS_MATCH_ERROR_ALREADY_REMATCHED = 6505,
		STATUS_MATCH_ERROR_INACTIVE_MATCH = 6501,
		STATUS_MATCH_ERROR_INVALID_MATCH_STATE = 6502,
		STATUS_MATCH_ERROR_INVALID_PARTICIPANT_STATE = 6500,
		STATUS_MATCH_ERROR_LOCALLY_MODIFIED = 6507,
		STATUS_MATCH_ERROR_OUT_OF_DATE_VERSION = 6503,
		STATUS_MATCH_NOT_FOUND = 6506,
		STATUS_MULTIPLAYER_DISABLED = 6003,
		STATUS_MULTIPLAYER_ERROR_CREATION_NOT_ALLOWED = 6000,
		STATUS_MULTIPLAYER_ERROR_INVALID_MULTIPLAYER_TYPE = 6002,
		STATUS_MULTIPLAYER_ERROR_INVALID_OPERATION = 6004,
		STATUS_MULTIPLAYER_ERROR_NOT_TRUSTED_TESTER = 6001,
		STATUS_NETWORK_ERROR_OPERATION_DEFERRED = 5,
		STATUS_NETWORK_ERROR_OPERATION_FAILED = 6,
		STATUS_NETWORK_ERROR_NO_DATA = 4,
		STATUS_NETWORK_ERROR_STALE_DATA = 3;



	/**
	 * Inner class, so each listener holds a reference to the wrapper that created it.
	 */
	private class MatchUpdateListener implements OnTurnBasedMatchUpdateReceivedListener {
		private BA _ba;
		private String _evtPrefix;

		public MatchUpdateListener(BA ba) {
			_ba = ba;
			// The prefix is read once at construction, so a later change to
			// GooglePlayConnection._evtPrefix does not reach an already built listener.
			_evtPrefix = GooglePlayConnection._evtPrefix;
		}

		@Override
		public void onTurnBasedMatchReceived(TurnBasedMatch match) {
			if (DEBUG) BA.Log("TBMulti.onTurnBasedMatchReceived: " + match);
			// Event names are built from the prefix in lower case, e.g. prefix "gp" raises
			// "gp_onturnbasedmatchreceived".
			_ba.raiseEvent2(this, true, _evtPrefix + "_onturnbasedmatchreceived", false, Utils.MatchWrapperOrNull(match));
		}

		@Override
		public void onTurnBasedMatchRemoved(String MatchId) {
			if (DEBUG) BA.Log("TBMulti.onTurnBasedMatchRemoved: " + MatchId);
			// StringOrEmpty keeps a null match id from reaching the event.
			_ba.raiseEvent2(this, true, _evtPrefix + "_onturnbasedmatchremoved", false, Utils.StringOrEmpty(MatchId));
		}
	}
}
