/*
 * Exposes the Play Games leaderboards API to B4A code. Initialize binds the static
 * Games.Leaderboards entry point and must come first, because every other method dereferences that
 * field without a check and passes the shared client from GooglePlayConnection.getAPIclient(). The
 * methods fall into three groups: ones returning an Intent for leaderboard screens, loads
 * returning a PendingResultWrapper tagged with the library's result class, and score submissions.
 * The numbered variants call the same library method with one extra argument, such as forceReload
 * or a score tag.
 */
package flm.b4a.googleplay;

import android.content.Intent;

import anywheresoftware.b4a.BA;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.games.leaderboard.Leaderboards;

@BA.ShortName("GPlayLeaderboards")
public class LeaderboardsWrapper {
	protected Leaderboards _Lb = null;

	/**
	 * COLLECTION_* values go as the collection argument of the score loads below.
	 */
	public static final int COLLECTION_PUBLIC = 0;
	public static final int COLLECTION_SOCIAL = 1;

	/**
	 * Used as the pagingDirection argument of LoadMoreScores.
	 */
	public static final int PAGE_DIRECTION_NEXT = 0;
	public static final int PAGE_DIRECTION_PREV = 1;

	/**
	 * Key names for result maps; this class declares them but reads none of them itself.
	 */
	public static final String RESULTMAP_LEADERBOARD = "Leaderboard";
	public static final String RESULTMAP_LEADERBOARDS = "Leaderboards";
	public static final String RESULTMAP_PLAYER_SCORE = "PlayerScore";
	public static final String RESULTMAP_SCORES = "Scores";
	public static final String RESULTMAP_SCORE_BUFFER = "ScoreBuffer";
	public static final String RESULTMAP_SCORE_DATA = "ScoreData";
	public static final String RESULTMAP_STATUS_CODE = "StatusCode";

	/**
	 * Declared as 0; no method in this class reads it.
	 */
	public static final int STATUS_OK = 0;
	
	/**
	 * Time spans are numbered daily 0, weekly 1 and all time 2, though they are declared out of
	 * that order; they go as the timeSpan argument.
	 */
	public static final int TIME_SPAN_ALL_TIME = 2;
	public static final int TIME_SPAN_DAILY = 0;
	public static final int TIME_SPAN_WEEKLY = 1;

	public void Initialize() { 
		_Lb = Games.Leaderboards; 
	}
	public boolean IsInitialized() {
		return (_Lb != null);
	}

	public Intent GetAllLeaderboardsIntent() {
		if (GooglePlayConnection.DEBUG) BA.Log("Leaderboards.GetAllLeaderboardsIntent");

		return _Lb.getAllLeaderboardsIntent(GooglePlayConnection.getAPIclient());
	}

	/**
	 * lbId goes to the library as given; no check is made here.
	 */
	public Intent GetLeaderboardIntent(String lbId) {
		if (GooglePlayConnection.DEBUG) BA.Log("Leaderboards.GetLeaderboardIntent: " +lbId);

		return _Lb.getLeaderboardIntent(GooglePlayConnection.getAPIclient(), lbId);
	}

	/**
	 * timeSpan and collection are passed through unchecked, and the returned wrapper is tagged
	 * with LoadPlayerScoreResult.class.
	 */
	public PendingResultWrapper LoadCurrentPlayerLeaderboardScore( String lbId, int timeSpan, int collection ) {
		if (GooglePlayConnection.DEBUG) BA.Log("Leaderboards.LoadCurrentPlayerLeaderboardScore: " + lbId + " span=" + timeSpan + " collection=" + collection);

		PendingResult<Leaderboards.LoadPlayerScoreResult> _pr = _Lb.loadCurrentPlayerLeaderboardScore(GooglePlayConnection.getAPIclient(), lbId, timeSpan, collection);
		return (new PendingResultWrapper(_pr, Leaderboards.LoadPlayerScoreResult.class));
	}

	/**
	 * forceReload is passed through unchanged; the 2 variant narrows the load to one leaderboard
	 * id.
	 */
	public PendingResultWrapper LoadLeaderboardMetadata(boolean forceReload) {
		if (GooglePlayConnection.DEBUG) BA.Log("Leaderboards.LoadLeaderboardMetadata: forcereload=" + forceReload);

		PendingResult<Leaderboards.LeaderboardMetadataResult> _pr = _Lb.loadLeaderboardMetadata(GooglePlayConnection.getAPIclient(), forceReload);
		return (new PendingResultWrapper(_pr, Leaderboards.LeaderboardMetadataResult.class));
	}
	public PendingResultWrapper LoadLeaderboardMetadata2(String lbId, boolean forceReload) {
		if (GooglePlayConnection.DEBUG) BA.Log("Leaderboards.LoadLeaderboardMetadata2: id=" + lbId + " forcereload=" + forceReload);

		PendingResult<Leaderboards.LeaderboardMetadataResult> _pr = _Lb.loadLeaderboardMetadata(GooglePlayConnection.getAPIclient(), lbId, forceReload);
		return (new PendingResultWrapper(_pr, Leaderboards.LeaderboardMetadataResult.class));
	}

	/**
	 * Takes the buffer as a plain Object and casts it to LeaderboardScoreBuffer; the check below
	 * expects a page of scores loaded earlier, while maxResults and pagingDirection pass through
	 * unchanged.
	 */
	public PendingResultWrapper LoadMoreScores(Object ScoreBuffer, int maxResults, int pagingDirection) {
		if (GooglePlayConnection.DEBUG) BA.Log("Leaderboards.LoadMoreScores: " + (ScoreBuffer == null ? "null" : ScoreBuffer.getClass().getName()) +" maxresults=" + maxResults + " pagedir=" + pagingDirection);

		// A null buffer is rejected with a message before the cast; a non-null object of another
		// type instead fails at the cast with ClassCastException.
		if (ScoreBuffer == null)
			throw new NullPointerException("No page of score data was loaded previously.");

		PendingResult<Leaderboards.LoadScoresResult> _pr = _Lb.loadMoreScores(GooglePlayConnection.getAPIclient(), (LeaderboardScoreBuffer) ScoreBuffer, maxResults, pagingDirection);
		return (new PendingResultWrapper(_pr, Leaderboards.LoadScoresResult.class));
	}

	/**
	 * Player-centred and top-score loads share one signature (leaderboard id, time span,
	 * collection and page size), all passed through; the 2 forms add forceReload.
	 */
	public PendingResultWrapper LoadPlayerCenteredScores( String lbId, int timeSpan, int collection, int maxResults ) {
		if (GooglePlayConnection.DEBUG) BA.Log("Leaderboards.LoadPlayerCenteredScores: id=" + lbId + " span=" + timeSpan + " collection=" + collection + " maxresults=" + maxResults);

		PendingResult<Leaderboards.LoadScoresResult> _pr = _Lb.loadPlayerCenteredScores(GooglePlayConnection.getAPIclient(), lbId, timeSpan, collection, maxResults);
		return (new PendingResultWrapper(_pr, Leaderboards.LoadScoresResult.class));
	}
	public PendingResultWrapper LoadPlayerCenteredScores2( String lbId, int timeSpan, int collection, int maxResults, boolean forceReload ) {
		if (GooglePlayConnection.DEBUG) BA.Log("Leaderboards.LoadPlayerCenteredScores2: id=" + lbId + " span=" + timeSpan + " collection=" + collection + " maxresults=" + maxResults + " forcereload=" + forceReload);

		PendingResult<Leaderboards.LoadScoresResult> _pr = _Lb.loadPlayerCenteredScores(GooglePlayConnection.getAPIclient(), lbId, timeSpan, collection, maxResults, forceReload);
		return (new PendingResultWrapper(_pr, Leaderboards.LoadScoresResult.class));
	}

	public PendingResultWrapper LoadTopScores( String lbId, int timeSpan, int collection, int maxResults ) {
		if (GooglePlayConnection.DEBUG) BA.Log("Leaderboards.LoadTopScores: id=" + lbId + " span=" + timeSpan + " collection=" + collection + " maxresults=" + maxResults);

		PendingResult<Leaderboards.LoadScoresResult> _pr = _Lb.loadTopScores(GooglePlayConnection.getAPIclient(), lbId, timeSpan, collection, maxResults);
		return (new PendingResultWrapper(_pr, Leaderboards.LoadScoresResult.class));
	}
	public PendingResultWrapper LoadTopScores2( String lbId, int timeSpan, int collection, int maxResults, boolean forceReload ) {
		if (GooglePlayConnection.DEBUG) BA.Log("Leaderboards.LoadTopScores2: id=" + lbId + " span=" + timeSpan + " collection=" + collection + " maxresults=" + maxResults+ " forcereload=" + forceReload);

		PendingResult<Leaderboards.LoadScoresResult> _pr = _Lb.loadTopScores(GooglePlayConnection.getAPIclient(), lbId, timeSpan, collection, maxResults, forceReload);
		return (new PendingResultWrapper(_pr, Leaderboards.LoadScoresResult.class));
	}

	/**
	 * Returns nothing, so the caller gets no result for this submission; SubmitScoreImmediate
	 * returns a PendingResultWrapper instead.
	 */
	public void SubmitScore( String lbId, long score ) {
		if (GooglePlayConnection.DEBUG) BA.Log("Leaderboards.SubmitScore: " + score + " id=" + lbId);

		_Lb.submitScore(GooglePlayConnection.getAPIclient(), lbId, score);
	}
	public void SubmitScore2( String lbId, long score, String scoreTag ) {
		if (GooglePlayConnection.DEBUG) BA.Log("Leaderboards.SubmitScore2: " + score + " id=" + lbId +" tag=" + scoreTag);

		_Lb.submitScore(GooglePlayConnection.getAPIclient(), lbId, score, scoreTag);
	}

	/**
	 * Same submission as SubmitScore, but it returns the pending result wrapped and tagged with
	 * SubmitScoreResult.class.
	 */
	public PendingResultWrapper SubmitScoreImmediate( String lbId, long score) {
		if (GooglePlayConnection.DEBUG) BA.Log("Leaderboards.SubmitScoreImmediate: id=" + lbId + " score=" + score);

		PendingResult<Leaderboards.SubmitScoreResult> _pr = _Lb.submitScoreImmediate(GooglePlayConnection.getAPIclient(), lbId, score);
		return (new PendingResultWrapper(_pr, Leaderboards.SubmitScoreResult.class));
	}
	public PendingResultWrapper SubmitScoreImmediate2( String lbId, long score, String scoreTag ) {
		if (GooglePlayConnection.DEBUG) BA.Log("Leaderboards.SubmitScoreImmediate2: id=" + lbId + " score=" + score + " tag=" + scoreTag);

		PendingResult<Leaderboards.SubmitScoreResult> _pr = _Lb.submitScoreImmediate(GooglePlayConnection.getAPIclient(), lbId, score, scoreTag);
		return (new PendingResultWrapper(_pr, Leaderboards.SubmitScoreResult.class));
	}
}
