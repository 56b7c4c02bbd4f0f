// Stand-in for Google Play services: a real-time room as it stood when it was handed out (value class).
package com.google.android.gms.games.multiplayer.realtime;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.games.multiplayer.Participant;

import java.util.ArrayList;

public final class Room implements Parcelable, Cloneable {
    public static final int ROOM_STATUS_INVITING = 0, ROOM_STATUS_AUTO_MATCHING = 1, ROOM_STATUS_CONNECTING = 2,
            ROOM_STATUS_ACTIVE = 3;
    public static final int ROOM_VARIANT_DEFAULT = -1;
    String roomId, creatorId, description;
    long creationTimestamp;
    int status, variant, autoMatchWaitEstimateSeconds = -1;
    Bundle autoMatchCriteria;
    ArrayList<Participant> participants = new ArrayList<>();

    Room copy() {
        try {
            Room r = (Room) clone();
            r.participants = new ArrayList<>(participants);
            return r;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    public String getRoomId() { return roomId; }
    public String getCreatorId() { return creatorId; }
    public String getDescription() { return description; }
    public long getCreationTimestamp() { return creationTimestamp; }
    public int getStatus() { return status; }
    public int getVariant() { return variant; }
    public Bundle getAutoMatchCriteria() { return autoMatchCriteria; }
    public int getAutoMatchWaitEstimateSeconds() { return autoMatchWaitEstimateSeconds; }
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

    /** The participant id of a player in this room, or null. */
    public String getParticipantId(String playerId) {
        for (Participant p : participants)
            if (p.getPlayer() != null && p.getPlayer().getPlayerId().equals(playerId))
                return p.getParticipantId();
        return null;
    }

    public int getParticipantStatus(String participantId) {
        Participant p = getParticipant(participantId);
        if (p == null)
            throw new IllegalStateException("Participant " + participantId + " is not in room " + roomId);
        return p.getStatus();
    }

    @Override public int describeContents() { return 0; }
    /**
     * Only the room id is written here, so a parcelled copy, such as one sent in the waiting-room
     * intent, keeps nothing else; Play services parcels the whole room.
     */
    @Override public void writeToParcel(Parcel dest, int flags) { dest.writeString(roomId); }
}
