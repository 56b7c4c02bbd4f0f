package flm.b4a.googleplay;

import android.content.Intent;

import anywheresoftware.b4a.BA;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.Players;

import java.util.ArrayList;

/**
 * Wrapper around the <code>com.google.android.gms.games.Players</code> object.
 * <p />
 * This object is initialized through the Initialize() function.
 */
@BA.ShortName("GPlayPlayers")
public class PlayersWrapper {
    
    //
    // Keys of the results map
    //
    public static final String RESULTMAP_STATUS_CODE = "StatusCode";
    /**
     * Keys expected in the map built from a LoadPlayersResult; LoadPlayer and the other loaders
     * below say their results carry these two properties.
     */
    public static final String RESULTMAP_PLAYERS = "Players";
    
    /**
     * Intent extra for player search.
     */
    public static final String EXTRA_PLAYER_SEARCH_RESULTS = "player_search_results";
    
    /* ---------------------------------------------------------------------------
     * Wrapped object
     * ------------------------------------------------------------------------- */
    protected Players _Players = null;

    /**
     * Initializes the object.
     */
    public void Initialize() {
        // Takes the shared Players API entry point; every call below needs this first or it throws
        // NullPointerException.
        this._Players = Games.Players;
    }
    
    /**
     * Gets if this object is initialized.
     */
    public boolean IsInitialized() { return _Players != null; }
    
    /**
     * Gets an Intent that can be used to launch the profile page of a player.
     */    
    public Intent GetCompareProfileIntent(PlayerWrapper player) {
        if (GooglePlayConnection.DEBUG) BA.Log("Players.GetCompareProfileIntent");
        // Reads _Player directly, so an uninitialized PlayerWrapper passes null to the platform.
        return _Players.getCompareProfileIntent(GooglePlayConnection.getAPIclient(), player._Player);
    }
    
    /**
     * Gets the player representing the current user, or null if it is not available.
     */
    public PlayerWrapper getCurrentPlayer() {
        // In debug mode the current player is fetched twice, once for the log and once for the
        // return.
        if (GooglePlayConnection.DEBUG) BA.Log("Players.CurrentPlayer=" + _Players.getCurrentPlayer(GooglePlayConnection.getAPIclient()));
        // Null when no current player is available, not an empty wrapper.
        return Utils.PlayerWrapperOrNull(_Players.getCurrentPlayer(GooglePlayConnection.getAPIclient()));
    }

    /**
     * Returns the player id representing the current user, or an empty string if it is not available.
     */
    public String getCurrentPlayerId() {
        // In debug mode the ID is fetched twice, once to log it and once to return it.
        if (GooglePlayConnection.DEBUG) BA.Log("Players.CurrentPlayerId=" + _Players.getCurrentPlayerId(GooglePlayConnection.getAPIclient()));
        // Empty string when no current player ID is available.
        return Utils.StringOrEmpty(_Players.getCurrentPlayerId(GooglePlayConnection.getAPIclient()));
    }
    
    /**
     * Gets an Intent that can be used to launch the player search page in the Google Play games UI.
     */
    public Intent GetPlayerSearchIntent() {
        if (GooglePlayConnection.DEBUG) BA.Log("Players.GetPlayerSearchIntent");
        // The chosen player comes back in the result Intent; read it with
        // GetPlayerFromIntentExtra.
        return _Players.getPlayerSearchIntent(GooglePlayConnection.getAPIclient());
    }
    
    /**
     * Get the first Player available on the given Intent object.
     *
     * @return The player found, or null.
     */
    public static PlayerWrapper GetPlayerFromIntentExtra(Intent intent) {
        // Reads the search results list under EXTRA_PLAYER_SEARCH_RESULTS; null when the extra is
        // absent.
        ArrayList<Player> data = intent.getParcelableArrayListExtra(EXTRA_PLAYER_SEARCH_RESULTS);
        // Only the first player is returned; a missing or empty list gives null.
        if (data != null && data.size() > 0)
        	return Utils.PlayerWrapperOrNull(data.get(0));
        else
        	return null;
    }

    /* ---------------------------------------------------------------------------
     * Players results
     * ------------------------------------------------------------------------- */
    /**
     * Load the players connected to the local player.
     * The properties of the HashMap are RESULTMAP_STATUS_CODE and RESULTMAP_PLAYERS
     *
     * @param forceReload If true, this call will clear any locally cached data and attempt to fetch
     * the latest data from the server.
     */
    public PendingResultWrapper LoadConnectedPlayers(boolean forceReload) {
        // forceReload true drops the local cache and goes to the server.
        if (GooglePlayConnection.DEBUG) BA.Log("Players.LoadConnectedPlayers: ForceReload=" + forceReload);
        PendingResult<Players.LoadPlayersResult> pending = _Players.loadConnectedPlayers(GooglePlayConnection.getAPIclient(), forceReload);
        // The result class is passed so PendingResultWrapper can build the StatusCode and Players
        // map.
        return new PendingResultWrapper(pending, Players.LoadPlayersResult.class);
    }
    
    /**
     * Retrieves the invitable players available to the local player for use in rooms.
     * <p />
     * The properties of the HashMap are RESULTMAP_STATUS_CODE and RESULTMAP_PLAYERS
     *
     * @param pageSize The number of invitable players to load.
     * @param forceReload If true, this call will clear any locally cached data and attempt to fetch
     * the latest data from the server.
     */
	 public PendingResultWrapper LoadInvitablePlayers(int pageSize, boolean forceReload) {
        if (GooglePlayConnection.DEBUG) BA.Log("Players.LoadInvitablePlayers: PageSize=" + pageSize + " ForceReload=" + forceReload);
        // Starts a paged listing; LoadMoreInvitablePlayers continues from it.
        PendingResult<Players.LoadPlayersResult> pending = _Players.loadInvitablePlayers(GooglePlayConnection.getAPIclient(), pageSize, forceReload);
        return new PendingResultWrapper(pending, Players.LoadPlayersResult.class);
	 }

    /**
     * Retrieves more of the invitable players available to the local player for use in rooms.
     * LoadInvitablePlayers must be called first.
     *
     * @param pageSize The number of results to return.
     */
	 public PendingResultWrapper LoadMoreInvitablePlayers(int pageSize) {
        if (GooglePlayConnection.DEBUG) BA.Log("Players.LoadMoreInvitablePlayers: PageSize=" + pageSize);
        // Continues the listing started by LoadInvitablePlayers; call that first.
        PendingResult<Players.LoadPlayersResult> pending = _Players.loadMoreInvitablePlayers(GooglePlayConnection.getAPIclient(), pageSize);
        return new PendingResultWrapper(pending, Players.LoadPlayersResult.class);
	 }

    /**
     * Load the players that the local player has recently played with.
     * The properties of the HashMap are RESULTMAP_STATUS_CODE and RESULTMAP_PLAYERS
     *
     * @param pageSize The number of recently played players to load.
     * @param forceReload If true, this call will clear any locally cached data and attempt to fetch
     * the latest data from the server.
     */
    public PendingResultWrapper LoadRecentlyPlayedWithPlayers(int pageSize, boolean forceReload) {
        if (GooglePlayConnection.DEBUG) BA.Log("Players.LoadRecentlyPlayedWithPlayers: PageSize=" + pageSize + " ForceReload=" + forceReload);
        // Starts a paged listing; LoadMoreRecentlyPlayedWithPlayers continues from it.
        PendingResult<Players.LoadPlayersResult> pending = _Players.loadRecentlyPlayedWithPlayers(GooglePlayConnection.getAPIclient(), pageSize, forceReload);
        return new PendingResultWrapper(pending, Players.LoadPlayersResult.class);
    }

    /**
     * Loads more of the players recently played with. LoadRecentlyPlayedWithPlayers must be
     * called first.
     *
     * @param pageSize The number of results to return.
     */
    public PendingResultWrapper LoadMoreRecentlyPlayedWithPlayers(int pageSize) {
        if (GooglePlayConnection.DEBUG) BA.Log("Players.LoadMoreRecentlyPlayedWithPlayers: PageSize=" + pageSize);
        // Continues the listing started by LoadRecentlyPlayedWithPlayers; call that first.
        PendingResult<Players.LoadPlayersResult> pending = _Players.loadMoreRecentlyPlayedWithPlayers(GooglePlayConnection.getAPIclient(), pageSize);
        return new PendingResultWrapper(pending, Players.LoadPlayersResult.class);
    }

    /**
     * Load a single player by his/her id.
     * The properties of the HashMap are RESULTMAP_STATUS_CODE and RESULTMAP_PLAYERS
     *
     * @param playerId The player ID for which you need player data.
     */
    public PendingResultWrapper LoadPlayer(String playerId) {
        if (GooglePlayConnection.DEBUG) BA.Log("Players.LoadPlayer: PlayerId=" + playerId);
        // Even a single player is delivered through the same list result type as the other
        // loaders.
        PendingResult<Players.LoadPlayersResult> pending = _Players.loadPlayer(GooglePlayConnection.getAPIclient(), playerId);
        return new PendingResultWrapper(pending, Players.LoadPlayersResult.class);
    }
}
