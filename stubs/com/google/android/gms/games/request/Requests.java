// Stand-in for Google Play services: game requests; a connection hint carries the ones the player tapped.
package com.google.android.gms.games.request;

import android.os.Bundle;
import android.os.Parcelable;

import com.google.android.gms.games.GamesState;
import com.google.android.gms.games.Notifications;

import java.util.ArrayList;

public final class Requests {
    public static final String EXTRA_REQUESTS = "requests";
    private int seq;

    public void resetServer() { seq = 0; }

    /** The requests in a connection hint (an empty list when it has none). */
    public ArrayList<GameRequest> getGameRequestsFromBundle(Bundle bundle) {
        ArrayList<GameRequest> out = new ArrayList<>();
        ArrayList<Parcelable> list = bundle == null ? null : bundle.getParcelableArrayList(EXTRA_REQUESTS);
        if (list != null)
            for (Parcelable p : list)
                out.add((GameRequest) p);
        return out;
    }

    /**
     * Test hook: fromPlayerId sends the current player a gift or wish that lasts lifetimeDays; it shows as a
     * request notification (see GamesState.tapNotifications).
     */
    public GameRequest receive(String fromPlayerId, int type, byte[] data, int lifetimeDays) {
        GameRequest r = new GameRequest();
        r.requestId = "request_" + (++seq);
        r.sender = GamesState.player(fromPlayerId);
        if (GamesState.currentPlayer() != null)
            r.recipients.add(GamesState.currentPlayer());
        r.data = data.clone();
        r.type = type;
        r.creationTimestamp = GamesState.now();
        r.expirationTimestamp = r.creationTimestamp + lifetimeDays * 24L * 3600 * 1000;
        GamesState.notify(Notifications.NOTIFICATION_TYPE_REQUEST, r);
        return r;
    }
}
