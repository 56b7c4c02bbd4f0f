package flm.b4a.googleplay;

import anywheresoftware.b4a.BA;

import com.google.android.gms.games.leaderboard.ScoreSubmissionData;

/**
 * Wraps leaderboard score submission results, read per time span.
 */
@BA.ShortName("GPlayScoreSubmissionData")
public class ScoreSubmissionDataWrapper
{
	/**
	 * TimeSpan arguments below take these values; each selects the score result for that span.
	 */
	public static final int TIME_SPAN_DAILY = 0;
	public static final int TIME_SPAN_WEEKLY = 1;
	public static final int TIME_SPAN_ALL_TIME = 2;

	protected ScoreSubmissionData _SSD;


	/**
	 * A null argument leaves the wrapper uninitialized; every getter then throws.
	 */
	public ScoreSubmissionDataWrapper(ScoreSubmissionData data)
	{
		_SSD = data;
	}

	// Check if the score submission data has been initialized
	public boolean IsInitialized()
	{
		return (_SSD != null);
	}

	// Returns the leaderboard id
	public String getLeaderboardId()
	{
		return Utils.StringOrEmpty(_SSD.getLeaderboardId());
	}

	// Returns the player id
	public String getPlayerId()
	{
		return Utils.StringOrEmpty(_SSD.getPlayerId());
	}

	// Returns the formatted score string
	public String GetFormattedScore(int TimeSpan)
	{
		// Dereferences the score result directly, so a time span with no result throws
		// NullPointerException.
		return Utils.StringOrEmpty(_SSD.getScoreResult(TimeSpan).formattedScore);
	}

	// Returns the score tag
	public String GetScoreTag(int TimeSpan)
	{
		return Utils.StringOrEmpty(_SSD.getScoreResult(TimeSpan).scoreTag);
	}

	// Returns true when the player's new score is their best so far for the corresponding score, time span
	public boolean IsNewBest(int TimeSpan)
	{
		return _SSD.getScoreResult(TimeSpan).newBest;
	}

	// Returns the raw score
	public long GetRawScore(int TimeSpan)
	{
		return _SSD.getScoreResult(TimeSpan).rawScore;
	}
}
