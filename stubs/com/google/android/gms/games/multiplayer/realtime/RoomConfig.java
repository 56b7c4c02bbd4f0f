// Stand-in for Google Play services: how to create or join a real-time room.
package com.google.android.gms.games.multiplayer.realtime;

import android.os.Bundle;

import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatchConfig;

import java.util.ArrayList;

public final class RoomConfig {
    RoomUpdateListener roomUpdateListener;
    RealTimeMessageReceivedListener messageListener;
    RoomStatusUpdateListener statusListener;
    String invitationId;
    String[] invitedPlayerIds = new String[0];
    Bundle autoMatchCriteria;
    int variant = Room.ROOM_VARIANT_DEFAULT;

    private RoomConfig() {
    }

    public static Builder builder(RoomUpdateListener listener) {
        if (listener == null)
            throw new NullPointerException("Must provide a RoomUpdateListener");
        Builder b = new Builder();
        b.config.roomUpdateListener = listener;
        return b;
    }

    /** The bundle of Multiplayer.EXTRA_MIN/MAX_AUTOMATCH_PLAYERS and EXTRA_EXCLUSIVE_BIT_MASK. */
    public static Bundle createAutoMatchCriteria(int minAutoMatchPlayers, int maxAutoMatchPlayers, long exclusiveBitMask) {
        return TurnBasedMatchConfig.createAutoMatchCriteria(minAutoMatchPlayers, maxAutoMatchPlayers, exclusiveBitMask);
    }

    public String getInvitationId() { return invitationId; }
    public String[] getInvitedPlayerIds() { return invitedPlayerIds.clone(); }
    public Bundle getAutoMatchCriteria() { return autoMatchCriteria; }
    public int getVariant() { return variant; }

    public static final class Builder {
        private final RoomConfig config = new RoomConfig();
        private final ArrayList<String> invited = new ArrayList<>();

        public Builder setMessageReceivedListener(RealTimeMessageReceivedListener l) {
            config.messageListener = l;
            return this;
        }

        public Builder setRoomStatusUpdateListener(RoomStatusUpdateListener l) {
            config.statusListener = l;
            return this;
        }

        public Builder setInvitationIdToAccept(String id) {
            config.invitationId = id;
            return this;
        }

        public Builder addPlayersToInvite(ArrayList<String> playerIds) {
            invited.addAll(playerIds);
            return this;
        }

        public Builder setAutoMatchCriteria(Bundle criteria) {
            config.autoMatchCriteria = criteria;
            return this;
        }

        public Builder setVariant(int variant) {
            config.variant = TurnBasedMatchConfig.checkVariant(variant);
            return this;
        }

        public RoomConfig build() {
            config.invitedPlayerIds = invited.toArray(new String[0]);
            return config;
        }
    }
}
