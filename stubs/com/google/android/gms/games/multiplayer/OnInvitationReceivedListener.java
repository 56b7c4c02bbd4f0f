// Stand-in for Google Play services: told on the main looper when an invitation arrives or is withdrawn.
package com.google.android.gms.games.multiplayer;

public interface OnInvitationReceivedListener {
    void onInvitationReceived(Invitation invitation);

    void onInvitationRemoved(String invitationId);
}
