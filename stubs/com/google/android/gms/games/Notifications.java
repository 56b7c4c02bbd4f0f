// Stand-in for Google Play services: clears the game's pending notifications on the in-memory server.
package com.google.android.gms.games;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Unlike the real Games.Notifications, which is an interface, this is a final class.
 */
public final class Notifications {
    public static final int NOTIFICATION_TYPE_INVITATION = 1, NOTIFICATION_TYPE_MATCH_UPDATE = 2,
            NOTIFICATION_TYPE_REQUEST = 4, NOTIFICATION_TYPE_QUEST = 8, NOTIFICATION_TYPE_LEVEL_UP = 16,
            NOTIFICATION_TYPES_MULTIPLAYER = 3, NOTIFICATION_TYPES_ALL = 31;

    public void clear(GoogleApiClient client, int notificationTypes) {
        if (GamesState.check(client) == 0)
            GamesState.clearNotifications(notificationTypes);
    }

    public void clearAll(GoogleApiClient client) { clear(client, NOTIFICATION_TYPES_ALL); }
}
