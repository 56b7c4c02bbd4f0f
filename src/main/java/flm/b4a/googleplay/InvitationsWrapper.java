/*
 * Exposes the Play Games invitations API to B4A code. Initialize binds the static
 * Games.Invitations entry point, and every other method then calls it with the shared client from
 * GooglePlayConnection.getAPIclient(). Loads come back as PendingResultWrapper objects tagged with
 * the library's result class. Incoming and removed invitations are delivered as B4A events through
 * one lazily created inner listener. Initialize must run before any other call, because the
 * methods dereference the field without a check.
 */
package flm.b4a.googleplay;

import android.content.Intent;

import anywheresoftware.b4a.BA;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.Invitations;
import com.google.android.gms.games.multiplayer.OnInvitationReceivedListener;

@BA.ShortName("GPlayInvitations")
public class InvitationsWrapper {
	/**
	 * Null until Initialize runs, and IsInitialized reports exactly this, so any other method
	 * called before Initialize throws a NullPointerException.
	 */
	protected Invitations _Inv = null;
	private OnInvitationReceivedListener _onInvitationReceivedListener = null;

	public static final String EXTRA_INVITATION = "invitation";
	public static final String RESULTMAP_INVITATIONS = "Invitations";
	public static final String RESULTMAP_STATUS_CODE = "StatusCode";

	public final static int SORT_ORDER_MOST_RECENT_FIRST = 0;
	public final static int SORT_ORDER_SOCIAL_AGGREGATION = 1;
	
	public void Initialize() {
		_Inv = Games.Invitations;
	}
	public boolean IsInitialized() {
		return (_Inv != null);
	}

	public Intent GetInvitationInboxIntent() {
		if (GooglePlayConnection.DEBUG) BA.Log("Invitations.GetInvitationInboxIntent");
		return _Inv.getInvitationInboxIntent(GooglePlayConnection.getAPIclient());
	}

	public PendingResultWrapper LoadInvitations() {
		if (GooglePlayConnection.DEBUG) BA.Log("Invitations.LoadInvitations");

		PendingResult<Invitations.LoadInvitationsResult> _pr = _Inv.loadInvitations(GooglePlayConnection.getAPIclient());
		return (new PendingResultWrapper(_pr, Invitations.LoadInvitationsResult.class));
	}

	/**
	 * sortOrder is passed straight through; SORT_ORDER_MOST_RECENT_FIRST (0) and
	 * SORT_ORDER_SOCIAL_AGGREGATION (1) are the values this class declares for it.
	 */
	public PendingResultWrapper LoadInvitations2(int sortOrder) {
		if (GooglePlayConnection.DEBUG) BA.Log("Invitations.LoadInvitations2");

		PendingResult<Invitations.LoadInvitationsResult> _pr = _Inv.loadInvitations(GooglePlayConnection.getAPIclient(), sortOrder);
		return (new PendingResultWrapper(_pr, Invitations.LoadInvitationsResult.class));
	}

	public void RegisterInvitationListener(BA ba) {
		if (GooglePlayConnection.DEBUG) BA.Log("Invitations.RegisterInvitationListener");
		// The listener is built once and keeps the BA of the first call; later calls with another
		// BA reuse it, and UnregisterInvitationListener does not clear the field, so registering
		// again reuses the same listener.
		if (_onInvitationReceivedListener == null)
			_onInvitationReceivedListener = new InvitationListener(ba);

		_Inv.registerInvitationListener(GooglePlayConnection.getAPIclient(), _onInvitationReceivedListener);
	}
	public void UnregisterInvitationListener() {
		if (GooglePlayConnection.DEBUG) BA.Log("Invitations.UnregisterInvitationListener");
		_Inv.unregisterInvitationListener(GooglePlayConnection.getAPIclient());
	}

	// Private Classes

	private class InvitationListener implements OnInvitationReceivedListener {
		private BA _ba = null;
		private String _evtPrefix;

		public InvitationListener(BA ba) {
			_ba = ba;
			// The prefix is copied once here, so a later change to GooglePlayConnection._evtPrefix
			// does not reach this listener; with prefix "gp" the events become
			// "gp_oninvitationreceived" and "gp_oninvitationremoved".
			_evtPrefix = GooglePlayConnection._evtPrefix;
		}
		@Override
		public void onInvitationReceived(Invitation invitation) {
			if (GooglePlayConnection.DEBUG) BA.Log("Invitations.onInvitationReceived: " +invitation);
			// Raises "<prefix>_oninvitationreceived" at once. The invitation may arrive wrapped as
			// null.
			_ba.raiseEvent2(this, true, _evtPrefix + "_oninvitationreceived", false, Utils.InvitationWrapperOrNull(invitation));
		}
		@Override
		public void onInvitationRemoved(String InvId) {
			if (GooglePlayConnection.DEBUG) BA.Log("Invitations.onInvitationRemoved: " +InvId);
			_ba.raiseEvent2(this, true, _evtPrefix + "_oninvitationremoved", false, Utils.StringOrEmpty(InvId));
		}
	}
}
