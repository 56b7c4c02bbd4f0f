// Stand-in for Google Play services: the Games entry points (API handle, scope, options and the API singletons).
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.games.multiplayer.Invitations;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMultiplayer;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMultiplayer;
import com.google.android.gms.games.request.Requests;
import com.google.android.gms.games.snapshot.Snapshots;
import com.google.android.gms.games.stats.Stats;

public final class Games {
    public static final class GamesOptions implements Api.ApiOptions.HasOptions {
        public final boolean showConnectingPopup;

        private GamesOptions(boolean showConnectingPopup) { this.showConnectingPopup = showConnectingPopup; }
        public static Builder builder() { return new Builder(); }

        public static final class Builder {
            private boolean showConnectingPopup = true;

            /**
             * The flag is stored, but GoogleApiClient.Builder.addApi drops the options, so no
             * connecting popup ever shows here, unlike the library, which shows one when this is
             * true.
             */
            public Builder setShowConnectingPopup(boolean show) {
                showConnectingPopup = show;
                return this;
            }

            public GamesOptions build() { return new GamesOptions(showConnectingPopup); }
        }
    }

    public static final Api<GamesOptions> API = new Api<>("Games.API");
    public static final Scope SCOPE_GAMES = new Scope("https://www.googleapis.com/auth/games");
    public static final Achievements Achievements = new Achievements();
    public static final Leaderboards Leaderboards = new Leaderboards();
    public static final Invitations Invitations = new Invitations();
    public static final Players Players = new Players();
    public static final RealTimeMultiplayer RealTimeMultiplayer = new RealTimeMultiplayer();
    public static final TurnBasedMultiplayer TurnBasedMultiplayer = new TurnBasedMultiplayer();
    public static final Snapshots Snapshots = new Snapshots();
    public static final Stats Stats = new Stats();
    public static final Notifications Notifications = new Notifications();
    public static final Requests Requests = new Requests();

    private Games() {
    }

    /** The APP_ID meta-data of the app's manifest, or null when it has none. */
    public static String getAppId(GoogleApiClient client) {
        GamesState.check(client);
        return GamesState.appId(client.getContext());
    }

    /**
     * There is no GET_ACCOUNTS permission check here, unlike the library, which throws
     * SecurityException when the app lacks that permission.
     */
    public static String getCurrentAccountName(GoogleApiClient client) {
        GamesState.check(client);
        return GamesState.accountName();
    }

    public static Intent getSettingsIntent(GoogleApiClient client) {
        GamesState.check(client);
        return new Intent("com.google.android.gms.games.SHOW_SETTINGS");
    }

    /** Signs the player out; the client stays connected, and later Games calls answer CLIENT_RECONNECT_REQUIRED. */
    public static PendingResult<Status> signOut(GoogleApiClient client) {
        int st = GamesState.check(client);
        if (st == 0)
            GamesState.signOut();
        return new PendingResult<>(new Status(st));
    }
}
