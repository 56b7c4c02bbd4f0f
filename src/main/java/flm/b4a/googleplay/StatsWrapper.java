/*
 * Loads the signed-in player's statistics through the library's Games.Stats entry point and
 * returns the pending outcome wrapped for B4A.
 */
package flm.b4a.googleplay;

import anywheresoftware.b4a.BA;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.stats.Stats;

@BA.ShortName ("GPlayStats")
public class StatsWrapper
{
	// This method is static, so it needs no Initialize call, but it still uses the shared client
	// from GooglePlayConnection.
	public static PendingResultWrapper LoadCurrentPlayerStats(boolean ForceReload)
	{
		if (GooglePlayConnection.DEBUG)
			BA.Log("Stats.LoadCurrentPlayerStats: ForceReload=" + ForceReload);
		
		PendingResult<Stats.LoadPlayerStatsResult> pr = Games.Stats.loadPlayerStats(GooglePlayConnection.getAPIclient(), ForceReload);
		
		return new PendingResultWrapper(pr, Stats.LoadPlayerStatsResult.class);
	}
	
	public final static String RESULTMAP_PLAYER_STATS = "PlayerStats";
	public final static int STATUS_OK = 0;
}
