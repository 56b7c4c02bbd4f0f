// Stand-in for Google Play services: the Players API over the in-memory server (GamesState's players).
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.StandInResult;

import java.util.ArrayList;
import java.util.List;

public final class Players {
    public static final class LoadPlayersResult extends StandInResult<PlayerBuffer> {
        LoadPlayersResult(int st, List<Player> l) { super(st, st == 0 ? new PlayerBuffer(l) : null); }
        public PlayerBuffer getPlayers() { return value; }
    }

    private int invitableNext, recentNext;

    void resetServer() { invitableNext = recentNext = 0; }

    public Intent getCompareProfileIntent(GoogleApiClient client, Player player) {
        GamesState.check(client);
        return new Intent("com.google.android.gms.games.SHOW_COMPARE_PROFILE").putExtra("player_id", player.getPlayerId());
    }

    public Intent getPlayerSearchIntent(GoogleApiClient client) {
        GamesState.check(client);
        return new Intent("com.google.android.gms.games.SHOW_PLAYER_SEARCH");
    }

    public Player getCurrentPlayer(GoogleApiClient client) {
        GamesState.check(client);
        return GamesState.currentPlayer();
    }

    public String getCurrentPlayerId(GoogleApiClient client) {
        GamesState.check(client);
        return GamesState.currentPlayerId();
    }

    private static PendingResult<LoadPlayersResult> page(GoogleApiClient client, List<Player> all, int from, int size) {
        int st = GamesState.check(client);
        List<Player> page = all.subList(Math.min(from, all.size()), Math.min(from + Math.max(size, 0), all.size()));
        return new PendingResult<>(new LoadPlayersResult(st, page));
    }

    /** The current player's friends. */
    public PendingResult<LoadPlayersResult> loadConnectedPlayers(GoogleApiClient client, boolean forceReload) {
        // forceReload is ignored here; the real API uses it to bypass data cached on the device,
        // which this stub never keeps.
        return page(client, GamesState.otherPlayers(true, false), 0, Integer.MAX_VALUE);
    }

    /** The first page of friends; loadMoreInvitablePlayers gives the pages after it. */
    public PendingResult<LoadPlayersResult> loadInvitablePlayers(GoogleApiClient client, int pageSize, boolean forceReload) {
        invitableNext = pageSize;
        return page(client, GamesState.otherPlayers(true, false), 0, pageSize);
    }

    /**
     * Gives only the next page; the real loadMoreInvitablePlayers delivers a new buffer that holds
     * the earlier pages plus the extra one.
     */
    public PendingResult<LoadPlayersResult> loadMoreInvitablePlayers(GoogleApiClient client, int pageSize) {
        int from = invitableNext;
        invitableNext += pageSize;
        return page(client, GamesState.otherPlayers(true, false), from, pageSize);
    }

    /** Players met in rooms and matches, most recent first. */
    public PendingResult<LoadPlayersResult> loadRecentlyPlayedWithPlayers(GoogleApiClient client, int pageSize, boolean forceReload) {
        recentNext = pageSize;
        return page(client, GamesState.otherPlayers(false, true), 0, pageSize);
    }

    public PendingResult<LoadPlayersResult> loadMoreRecentlyPlayedWithPlayers(GoogleApiClient client, int pageSize) {
        int from = recentNext;
        recentNext += pageSize;
        return page(client, GamesState.otherPlayers(false, true), from, pageSize);
    }

    /** The player with that id; an unknown id gives an empty buffer. */
    public PendingResult<LoadPlayersResult> loadPlayer(GoogleApiClient client, String playerId) {
        Player p = GamesState.player(playerId);
        ArrayList<Player> one = new ArrayList<>();
        if (p != null)
            one.add(p);
        return page(client, one, 0, 1);
    }
}
