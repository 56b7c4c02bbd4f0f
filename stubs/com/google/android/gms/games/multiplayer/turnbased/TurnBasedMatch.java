// Stand-in for Google Play services: a turn-based match as the current player saw it when it was handed out
// (value class; the turn status is relative to that player).
package com.google.android.gms.games.multiplayer.turnbased;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.games.Game;
import com.google.android.gms.games.GamesState;
import com.google.android.gms.games.multiplayer.Participant;

import java.util.ArrayList;

public final class TurnBasedMatch implements Parcelable, Cloneable {
    public static final int MATCH_STATUS_AUTO_MATCHING = 0, MATCH_STATUS_ACTIVE = 1, MATCH_STATUS_COMPLETE = 2,
            MATCH_STATUS_EXPIRED = 3, MATCH_STATUS_CANCELED = 4;
    public static final int MATCH_TURN_STATUS_INVITED = 0, MATCH_TURN_STATUS_MY_TURN = 1,
            MATCH_TURN_STATUS_THEIR_TURN = 2, MATCH_TURN_STATUS_COMPLETE = 3;
    public static final int[] MATCH_TURN_STATUS_ALL = {0, 1, 2, 3};
    public static final int MATCH_VARIANT_DEFAULT = -1;
    String matchId, creatorId, description, lastUpdaterId, pendingParticipantId, rematchId, viewer;
    long creationTimestamp, lastUpdatedTimestamp;
    int status, variant, version, matchNumber, availableAutoMatchSlots;
    byte[] data, previousData;
    boolean canRematch;
    Bundle autoMatchCriteria;
    ArrayList<Participant> participants = new ArrayList<>();

    /** A copy as the participant viewer sees it (the server replaces arrays and lists, never changes them). */
    TurnBasedMatch copyFor(String viewerParticipantId) {
        try {
            TurnBasedMatch m = (TurnBasedMatch) clone();
            m.viewer = viewerParticipantId;
            m.participants = new ArrayList<>(participants);
            return m;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    public String getMatchId() { return matchId; }
    public String getCreatorId() { return creatorId; }
    public String getDescription() { return description; }
    public String getLastUpdaterId() { return lastUpdaterId; }
    public String getPendingParticipantId() { return pendingParticipantId; }
    public String getRematchId() { return rematchId; }
    public long getCreationTimestamp() { return creationTimestamp; }
    public long getLastUpdatedTimestamp() { return lastUpdatedTimestamp; }
    public int getStatus() { return status; }

    public int getTurnStatus() {
        Participant me = getParticipant(viewer);
        int mine = me == null ? Participant.STATUS_LEFT : me.getStatus();
        if (mine == Participant.STATUS_INVITED)
            return MATCH_TURN_STATUS_INVITED;
        if (mine == Participant.STATUS_LEFT || mine == Participant.STATUS_FINISHED || status == MATCH_STATUS_CANCELED
                || status == MATCH_STATUS_EXPIRED)
            return MATCH_TURN_STATUS_COMPLETE;
        if (status == MATCH_STATUS_COMPLETE)
            return MATCH_TURN_STATUS_MY_TURN;
        return viewer.equals(pendingParticipantId) ? MATCH_TURN_STATUS_MY_TURN : MATCH_TURN_STATUS_THEIR_TURN;
    }

    public int getVariant() { return variant; }
    public int getVersion() { return version; }
    public int getMatchNumber() { return matchNumber; }
    public int getAvailableAutoMatchSlots() { return availableAutoMatchSlots; }
    public byte[] getData() { return data == null ? null : data.clone(); }
    public byte[] getPreviousMatchData() { return previousData == null ? null : previousData.clone(); }
    public boolean canRematch() { return canRematch; }
    /**
     * This stub always answers false, whereas the real match reports true while it holds local
     * changes that have not yet reached the server.
     */
    public boolean isLocallyModified() { return false; }
    public Bundle getAutoMatchCriteria() { return autoMatchCriteria; }
    public Game getGame() { return GamesState.game(); }
    public ArrayList<Participant> getParticipants() { return new ArrayList<>(participants); }

    public ArrayList<String> getParticipantIds() {
        ArrayList<String> ids = new ArrayList<>();
        for (Participant p : participants)
            ids.add(p.getParticipantId());
        return ids;
    }

    /** The participant with that participant id, or null. */
    public Participant getParticipant(String participantId) {
        for (Participant p : participants)
            if (p.getParticipantId().equals(participantId))
                return p;
        return null;
    }

    public String getParticipantId(String playerId) {
        for (Participant p : participants)
            if (p.getPlayer() != null && p.getPlayer().getPlayerId().equals(playerId))
                return p.getParticipantId();
        return null;
    }

    public int getParticipantStatus(String participantId) {
        Participant p = getParticipant(participantId);
        if (p == null)
            throw new IllegalStateException("Participant " + participantId + " is not in match " + matchId);
        return p.getStatus();
    }

    /** The first participant other than the viewer: the one the match is described by. */
    public Participant getDescriptionParticipant() {
        for (Participant p : participants)
            if (!p.getParticipantId().equals(viewer))
                return p;
        return null;
    }

    public String getDescriptionParticipantId() {
        Participant p = getDescriptionParticipant();
        return p == null ? null : p.getParticipantId();
    }

    @Override public int describeContents() { return 0; }
    /**
     * Only the match id is written here, while a real match parcels all of its fields; this stub
     * also defines no CREATOR, so nothing read back from such a parcel rebuilds the match.
     */
    @Override public void writeToParcel(Parcel dest, int flags) { dest.writeString(matchId); }
}
