package flm.b4a.googleplay;

import anywheresoftware.b4a.BA;

import com.google.android.gms.games.leaderboard.LeaderboardVariant;

/**
 * Wraps one variant (time span and collection) of a leaderboard, as seen by the current player.
 */
@BA.ShortName("GPlayLeaderboardVariant")
public class LeaderboardVariantWrapper
{
	protected LeaderboardVariant _LV;


	/**
	 * A null variant is kept as it is. IsInitialized then returns false, and every other getter
	 * throws a NullPointerException.
	 */
	public LeaderboardVariantWrapper(LeaderboardVariant variant)
	{
		_LV = variant;
	}

	// Check if the variant has been initialized
	public boolean IsInitialized()
	{
		return (_LV != null);
	}

	// Returns the time span (TIME_SPAN_* of GPlayScoreSubmissionData)
	public int getTimeSpan()
	{
		return _LV.getTimeSpan();
	}

	// Returns the collection, public or social
	public int getCollection()
	{
		return _LV.getCollection();
	}

	// Returns the number of scores, or -1 when unknown
	public long getNumScores()
	{
		return _LV.getNumScores();
	}

	// Returns true when the current player has a score in this variant
	public boolean HasPlayerInfo()
	{
		return _LV.hasPlayerInfo();
	}

	// Returns the current player's rank
	public long getPlayerRank()
	{
		return _LV.getPlayerRank();
	}

	// Returns the current player's raw score
	public long getRawPlayerScore()
	{
		return _LV.getRawPlayerScore();
	}

	// Returns the current player's formatted score
	public String getDisplayPlayerScore()
	{
		return Utils.StringOrEmpty(_LV.getDisplayPlayerScore());
	}
}
