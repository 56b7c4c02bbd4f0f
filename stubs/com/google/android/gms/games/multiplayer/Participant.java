// Stand-in for Google Play services: a player's seat in a room, match or invitation (value class).
package com.google.android.gms.games.multiplayer;

import android.net.Uri;

import com.google.android.gms.games.GamesState;
import com.google.android.gms.games.Player;

public final class Participant {
    public static final int STATUS_NOT_INVITED_YET = 0, STATUS_INVITED = 1, STATUS_JOINED = 2, STATUS_DECLINED = 3,
            STATUS_LEFT = 4, STATUS_FINISHED = 5, STATUS_UNRESPONSIVE = 6;

    private final String participantId, displayName;
    private final Player player;
    private final int status;
    private final boolean connectedToRoom;
    private final ParticipantResult result;

    public Participant(String participantId, String displayName, Player player, int status, boolean connectedToRoom,
                       ParticipantResult result) {
        this.participantId = participantId;
        this.displayName = displayName;
        this.player = player;
        this.status = status;
        this.connectedToRoom = connectedToRoom;
        this.result = result;
    }

    /** A participant for a known player, or for an auto-matched stranger when playerId is null. */
    public static Participant of(String playerId, String fallbackName, int status, boolean connected) {
        Player p = GamesState.player(playerId);
        return new Participant("p_" + (playerId != null ? playerId : fallbackName.replace(' ', '_')),
                p != null ? p.getDisplayName() : fallbackName, p, status, connected, null);
    }

    public Participant with(int newStatus, boolean connected, ParticipantResult newResult) {
        return new Participant(participantId, displayName, player, newStatus, connected, newResult);
    }

    public String getParticipantId() { return participantId; }
    public String getDisplayName() { return displayName; }
    public Player getPlayer() { return player; }
    public int getStatus() { return status; }
    public boolean isConnectedToRoom() { return connectedToRoom; }
    public ParticipantResult getResult() { return result; }
    public Uri getIconImageUri() { return GamesState.imageUri("participant/" + participantId + "/icon"); }
    public Uri getHiResImageUri() { return GamesState.imageUri("participant/" + participantId + "/hires"); }
}
