// Stand-in for Google Play services: the Invitations API over the in-memory inbox of the current player.
package com.google.android.gms.games.multiplayer;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.StandInResult;
import com.google.android.gms.games.GamesState;
import com.google.android.gms.games.Notifications;

import java.util.ArrayList;
import java.util.Iterator;

public final class Invitations {
    public static final class LoadInvitationsResult extends StandInResult<InvitationBuffer> {
        LoadInvitationsResult(int st, ArrayList<Invitation> l) { super(st, l == null ? null : new InvitationBuffer(l)); }
        public InvitationBuffer getInvitations() { return value; }
    }

    private final ArrayList<Invitation> inbox = new ArrayList<>();
    private OnInvitationReceivedListener listener;
    private int seq;

    public void resetServer() {
        inbox.clear();
        listener = null;
        seq = 0;
    }

    /**
     * Test hook: fromPlayerId invites the current player (and alsoInvited) to a room or match. The invitation
     * is put in the inbox, notified, and given to the registered listener on the main looper.
     */
    public Invitation receive(String fromPlayerId, int invitationType, int variant, int autoMatchSlots, String... alsoInvited) {
        final Invitation inv = new Invitation();
        inv.seq = ++seq;
        inv.invitationId = "inv_" + seq;
        inv.invitationType = invitationType;
        inv.variant = variant;
        inv.availableAutoMatchSlots = autoMatchSlots;
        inv.creationTimestamp = GamesState.now();
        inv.inviter = Participant.of(fromPlayerId, fromPlayerId, Participant.STATUS_JOINED, false);
        inv.participants.add(inv.inviter);
        for (String id : alsoInvited)
            inv.participants.add(Participant.of(id, id, Participant.STATUS_INVITED, false));
        inbox.add(inv);
        GamesState.notify(Notifications.NOTIFICATION_TYPE_INVITATION, inv);
        final OnInvitationReceivedListener l = listener;
        if (l != null)
            GamesState.handler().post(() -> l.onInvitationReceived(inv));
        return inv;
    }

    /** Test hook: the inviter withdraws the invitation; the listener hears of it on the main looper. */
    public void withdraw(final String invitationId) {
        if (take(invitationId, -1) != null && listener != null) {
            final OnInvitationReceivedListener l = listener;
            GamesState.handler().post(() -> l.onInvitationRemoved(invitationId));
        }
    }

    /** Server side: removes and returns the invitation of that type (any type for -1), or null. */
    public Invitation take(String invitationId, int invitationType) {
        for (Iterator<Invitation> it = inbox.iterator(); it.hasNext(); ) {
            Invitation i = it.next();
            if (i.invitationId.equals(invitationId) && (invitationType < 0 || i.invitationType == invitationType)) {
                it.remove();
                return i;
            }
        }
        return null;
    }

    public Intent getInvitationInboxIntent(GoogleApiClient client) {
        GamesState.check(client);
        return new Intent("com.google.android.gms.games.SHOW_INVITATIONS");
    }

    public PendingResult<LoadInvitationsResult> loadInvitations(GoogleApiClient client) {
        return loadInvitations(client, Multiplayer.SORT_ORDER_MOST_RECENT_FIRST);
    }

    /** Most recent first; social aggregation puts invitations from friends before the others. */
    public PendingResult<LoadInvitationsResult> loadInvitations(GoogleApiClient client, int sortOrder) {
        int st = GamesState.check(client);
        if (st != 0)
            return new PendingResult<>(new LoadInvitationsResult(st, null));
        ArrayList<Invitation> list = new ArrayList<>(inbox);
        list.sort((a, b) -> {
            if (sortOrder == Multiplayer.SORT_ORDER_SOCIAL_AGGREGATION) {
                int fa = friend(a) ? 0 : 1, fb = friend(b) ? 0 : 1;
                if (fa != fb)
                    return fa - fb;
            }
            return a.creationTimestamp == b.creationTimestamp ? Integer.compare(b.seq, a.seq)
                    : Long.compare(b.creationTimestamp, a.creationTimestamp);
        });
        return new PendingResult<>(new LoadInvitationsResult(st, list));
    }

    private static boolean friend(Invitation i) {
        return i.inviter.getPlayer() != null && GamesState.isFriend(i.inviter.getPlayer().getPlayerId());
    }

    public void registerInvitationListener(GoogleApiClient client, OnInvitationReceivedListener l) {
        GamesState.check(client);
        listener = l;
    }

    public void unregisterInvitationListener(GoogleApiClient client) {
        GamesState.check(client);
        listener = null;
    }
}
