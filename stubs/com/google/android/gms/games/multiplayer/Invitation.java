// Stand-in for Google Play services: an invitation to a room or match (value class).
package com.google.android.gms.games.multiplayer;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.games.Game;
import com.google.android.gms.games.GamesState;

import java.util.ArrayList;

public final class Invitation implements Parcelable {
    public static final int INVITATION_TYPE_REAL_TIME = 0, INVITATION_TYPE_TURN_BASED = 1;
    String invitationId;
    int invitationType, variant, availableAutoMatchSlots, seq;
    long creationTimestamp;
    Participant inviter;
    ArrayList<Participant> participants = new ArrayList<>();

    public String getInvitationId() { return invitationId; }
    public int getInvitationType() { return invitationType; }
    public int getVariant() { return variant; }
    public int getAvailableAutoMatchSlots() { return availableAutoMatchSlots; }
    public long getCreationTimestamp() { return creationTimestamp; }
    public Participant getInviter() { return inviter; }
    public ArrayList<Participant> getParticipants() { return new ArrayList<>(participants); }
    public Game getGame() { return GamesState.game(); }
    @Override public int describeContents() { return 0; }
    /**
     * Only the invitation id is parcelled here; Play services parcels the whole invitation, so its
     * other fields survive there.
     */
    @Override public void writeToParcel(Parcel dest, int flags) { dest.writeString(invitationId); }
}
