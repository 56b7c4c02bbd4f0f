// Stand-in for Google Play services: the current player's matches, grouped by turn status, and invitations.
package com.google.android.gms.games.multiplayer.turnbased;

import com.google.android.gms.games.multiplayer.InvitationBuffer;

public final class LoadMatchesResponse {
    private final InvitationBuffer invitations;
    private final TurnBasedMatchBuffer myTurn, theirTurn, completed;

    LoadMatchesResponse(InvitationBuffer invitations, TurnBasedMatchBuffer myTurn, TurnBasedMatchBuffer theirTurn,
                        TurnBasedMatchBuffer completed) {
        this.invitations = invitations;
        this.myTurn = myTurn;
        this.theirTurn = theirTurn;
        this.completed = completed;
    }

    public InvitationBuffer getInvitations() { return invitations; }
    public TurnBasedMatchBuffer getMyTurnMatches() { return myTurn; }
    public TurnBasedMatchBuffer getTheirTurnMatches() { return theirTurn; }
    public TurnBasedMatchBuffer getCompletedMatches() { return completed; }

    /** True when one of the buffers holds something. */
    public boolean hasData() {
        return invitations.getCount() + myTurn.getCount() + theirTurn.getCount() + completed.getCount() > 0;
    }

    public void release() {
        invitations.release();
        myTurn.release();
        theirTurn.release();
        completed.release();
    }
}
