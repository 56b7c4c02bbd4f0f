// Stand-in for Google Play services: extras shared by the multiplayer APIs.
package com.google.android.gms.games.multiplayer;

public final class Multiplayer {
    public static final String EXTRA_INVITATION = "invitation", EXTRA_TURN_BASED_MATCH = "turn_based_match",
            EXTRA_ROOM = "room", EXTRA_PLAYER_IDS = "players",
            EXTRA_MIN_AUTOMATCH_PLAYERS = "min_automatch_players", EXTRA_MAX_AUTOMATCH_PLAYERS = "max_automatch_players",
            EXTRA_EXCLUSIVE_BIT_MASK = "exclusive_bit_mask";
    public static final int SORT_ORDER_MOST_RECENT_FIRST = 0, SORT_ORDER_SOCIAL_AGGREGATION = 1;

    private Multiplayer() {
    }
}
