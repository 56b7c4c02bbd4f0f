// Stand-in for Google Play services: how to create a turn-based match.
package com.google.android.gms.games.multiplayer.turnbased;

import android.os.Bundle;

import com.google.android.gms.games.multiplayer.Multiplayer;

import java.util.ArrayList;
import java.util.List;

public final class TurnBasedMatchConfig {
    String[] invitedPlayerIds = new String[0];
    Bundle autoMatchCriteria;
    int variant = TurnBasedMatch.MATCH_VARIANT_DEFAULT;

    private TurnBasedMatchConfig() {
    }

    public static Builder builder() { return new Builder(); }

    /** The bundle of Multiplayer.EXTRA_MIN/MAX_AUTOMATCH_PLAYERS and EXTRA_EXCLUSIVE_BIT_MASK. */
    public static Bundle createAutoMatchCriteria(int minAutoMatchPlayers, int maxAutoMatchPlayers, long exclusiveBitMask) {
        Bundle b = new Bundle();
        b.putInt(Multiplayer.EXTRA_MIN_AUTOMATCH_PLAYERS, minAutoMatchPlayers);
        b.putInt(Multiplayer.EXTRA_MAX_AUTOMATCH_PLAYERS, maxAutoMatchPlayers);
        b.putLong(Multiplayer.EXTRA_EXCLUSIVE_BIT_MASK, exclusiveBitMask);
        return b;
    }

    /** A variant is -1 (the default) or 1..1023. */
    public static int checkVariant(int variant) {
        if (variant != -1 && (variant <= 0 || variant > 1023))
            throw new IllegalArgumentException("Variant must be a positive integer between 1 and 1023");
        return variant;
    }

    public String[] getInvitedPlayerIds() { return invitedPlayerIds.clone(); }
    public Bundle getAutoMatchCriteria() { return autoMatchCriteria; }
    public int getVariant() { return variant; }

    public static final class Builder {
        private final TurnBasedMatchConfig config = new TurnBasedMatchConfig();
        private final ArrayList<String> invited = new ArrayList<>();

        public Builder addInvitedPlayers(List<String> playerIds) {
            invited.addAll(playerIds);
            return this;
        }

        public Builder setAutoMatchCriteria(Bundle criteria) {
            config.autoMatchCriteria = criteria;
            return this;
        }

        public Builder setVariant(int variant) {
            config.variant = checkVariant(variant);
            return this;
        }

        public TurnBasedMatchConfig build() {
            config.invitedPlayerIds = invited.toArray(new String[0]);
            return config;
        }
    }
}
