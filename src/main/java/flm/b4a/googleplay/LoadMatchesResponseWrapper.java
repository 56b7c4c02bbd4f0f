/*
 * Wraps a turn-based LoadMatchesResponse for B4A. Each getter converts one of its buffers into an
 * array of wrappers through Utils, HasData passes through to hasData, and Close calls release on
 * the response. The methods dereference the field unchecked, so a null response makes them throw.
 */
package flm.b4a.googleplay;

import anywheresoftware.b4a.BA;

import com.google.android.gms.games.multiplayer.turnbased.LoadMatchesResponse;

@BA.ShortName("GPlayLoadMatchesResponse")
public class LoadMatchesResponseWrapper {
	protected LoadMatchesResponse _LMR = null;

	public LoadMatchesResponseWrapper(LoadMatchesResponse LMR) { _LMR = LMR; }
	public boolean IsInitialized() {
		return (_LMR != null);
	}

	public TurnBasedMatchWrapper[] getCompletedMatches() {
		return (Utils.FromBufferToArray_TurnBasedMatch(_LMR.getCompletedMatches()));
	}
	public InvitationWrapper[] getInvitations() {
		return (Utils.FromBufferToArray_Invitation(_LMR.getInvitations()));
	}
	public TurnBasedMatchWrapper[] getMyTurnMatches() {
		return (Utils.FromBufferToArray_TurnBasedMatch(_LMR.getMyTurnMatches()));
	}
	public TurnBasedMatchWrapper[] getTheirTurnMatches() {
		return (Utils.FromBufferToArray_TurnBasedMatch(_LMR.getTheirTurnMatches()));
	}
	public boolean HasData() {
		return (_LMR.hasData());
	}
	public void Close() {
		_LMR.release();
	}
}
