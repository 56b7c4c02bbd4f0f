// Stand-in for Google Play services: a gift or wish sent to the current player (value class).
package com.google.android.gms.games.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.games.Game;
import com.google.android.gms.games.GamesState;
import com.google.android.gms.games.Player;

import java.util.ArrayList;
import java.util.List;

public final class GameRequest implements Parcelable {
    public static final int TYPE_GIFT = 1, TYPE_WISH = 2, TYPE_ALL = 65535;
    public static final int STATUS_PENDING = 0, STATUS_ACCEPTED = 1;
    public static final int RECIPIENT_STATUS_PENDING = 0, RECIPIENT_STATUS_ACCEPTED = 1;
    String requestId;
    Player sender;
    ArrayList<Player> recipients = new ArrayList<>();
    byte[] data;
    int type, status;
    long creationTimestamp, expirationTimestamp;

    public String getRequestId() { return requestId; }
    public Player getSender() { return sender; }
    public List<Player> getRecipients() { return new ArrayList<>(recipients); }
    public byte[] getData() { return data == null ? null : data.clone(); }
    public int getType() { return type; }
    public int getStatus() { return status; }
    public long getCreationTimestamp() { return creationTimestamp; }
    public long getExpirationTimestamp() { return expirationTimestamp; }
    public Game getGame() { return GamesState.game(); }

    /** Pending for the recipients of this request; -1 for a player it was not sent to. */
    public int getRecipientStatus(String playerId) {
        // One request-wide status stands for every recipient here, while Play services keeps each
        // recipient's own status.
        for (Player p : recipients)
            if (p.getPlayerId().equals(playerId))
                return status == STATUS_ACCEPTED ? RECIPIENT_STATUS_ACCEPTED : RECIPIENT_STATUS_PENDING;
        return -1;
    }

    public boolean isConsumed(String playerId) { return getRecipientStatus(playerId) == RECIPIENT_STATUS_ACCEPTED; }
    @Override public int describeContents() { return 0; }
    /**
     * Only the request ID is parcelled here, while Play services parcels every field of the
     * request.
     */
    @Override public void writeToParcel(Parcel dest, int flags) { dest.writeString(requestId); }
}
