/*
 * Wraps a Google Play games PendingResult for B4A code, together with the result interface it is
 * expected to produce. The stored class decides, by exact identity, both how a finished result is
 * flattened into a B4A Map under the RESULTMAP_ keys and which typed callback class is registered
 * for asynchronous delivery. Callers either block through Await or Await2 and get the map back
 * directly, or call SetResultEvent or SetResultEvent2, after which the registered callback builds
 * the same map and raises it as the single parameter of a B4A event. Cancel and IsCanceled forward
 * straight to the pending result.
 */
package flm.b4a.googleplay;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.Map;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Players;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.leaderboard.Leaderboard;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.games.multiplayer.Invitations;
import com.google.android.gms.games.multiplayer.turnbased.LoadMatchesResponse;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMultiplayer;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.Snapshots;
import com.google.android.gms.games.stats.Stats;

import java.util.concurrent.TimeUnit;

/**
 * Exposed to B4A as GPlayPendingResult; the same instance is also the sender of the event raised
 * when a result arrives asynchronously.
 */
@BA.ShortName("GPlayPendingResult")
public class PendingResultWrapper
{
	
	// keys of the map returned by Await / passed to the result event
	public static final String RESULTMAP_ACHIEVEMENTS = "Achievements";
	public static final String RESULTMAP_ACHIEVEMENT_ID = "AchievementID";
	public static final String RESULTMAP_INVITATIONS = "Invitations";
	public static final String RESULTMAP_PLAYER_SCORE = "PlayerScore";
	public static final String RESULTMAP_LEADERBOARD = "Leaderboard";
	public static final String RESULTMAP_LEADERBOARDS = "Leaderboards";
	/**
	 * Matches holds a LoadMatchesResponseWrapper or null, while Match holds one wrapped match from
	 * the initiate, leave, load or update match results.
	 */
	public static final String RESULTMAP_MATCHES = "Matches";
	public static final String RESULTMAP_MATCH = "Match";
	public static final String RESULTMAP_PLAYERS = "Players";
	public static final String RESULTMAP_PLAYER_STATS = "PlayerStats";
	public static final String RESULTMAP_SCORE_DATA = "ScoreData";
	/**
	 * ScoreBuffer and Scores are both filled by the LoadScoresResult branch: the first holds the
	 * raw buffer object, the second the array converted from it.
	 */
	public static final String RESULTMAP_SCORE_BUFFER = "ScoreBuffer";
	public static final String RESULTMAP_SCORES = "Scores";
	public static final String RESULTMAP_SNAPSHOTS = "Snapshots";
	public static final String RESULTMAP_SNAPSHOT = "Snapshot";
	/**
	 * Filled only for DeleteSnapshotResult, whereas Snapshot above comes only from
	 * OpenSnapshotResult.
	 */
	public static final String RESULTMAP_SNAPSHOT_ID = "SnapshotId";
	/**
	 * ConflictId and ConflictingWith are filled only by the OpenSnapshotResult branch, and
	 * SnapshotMetadata only by the CommitSnapshotResult branch.
	 */
	public static final String RESULTMAP_SNAPSHOT_CONFLICT_ID = "ConflictId";
	public static final String RESULTMAP_SNAPSHOT_CONFLICTING_WITH = "ConflictingWith";
	public static final String RESULTMAP_SNAPSHOT_METADATA = "SnapshotMetadata";
	public static final String RESULTMAP_MATCH_ID = "MatchId";
	/**
	 * Every branch of CreateResultMap puts this key last, so it is the one key a handler can read
	 * for any recognised result class; the value is the int code from the result's Status.
	 */
	public static final String RESULTMAP_STATUS_CODE = "StatusCode";
    
	/**
	 * Result interface the pending result is expected to yield; it selects the branch in both
	 * CreateResultMap and SetResultCallback, and in this class it is only set by the constructor.
	 */
	protected Class<?> _ResultClass;
	/**
	 * Held as a raw type, which lets each typed callback below be passed to setResultCallback
	 * without generic casts.
	 */
	@SuppressWarnings("rawtypes")
	protected PendingResult _PR;
	
    /**
     * The class argument must be the exact result interface tested in CreateResultMap, because
     * matching uses == on Class objects; if the pending result actually yields another type than
     * the class named, the cast in the matching branch throws ClassCastException.
     */
    public PendingResultWrapper (PendingResult<?> pr, Class<?> resultClass)
    {
    	_PR = pr;
    	_ResultClass = resultClass;
    }
    
    /**
     * Flattens a finished result into a new Map by testing _ResultClass against each known result
     * interface in turn and copying that type's values under the RESULTMAP_ keys. Each branch
     * casts result to its own type, so the object must really implement the interface that
     * _ResultClass names.
     */
    private Map CreateResultMap (Object result)
    {
		Map m = new Map();
		// The B4A Map needs Initialize before any Put.
		m.Initialize();

	   	if (_ResultClass == TurnBasedMultiplayer.CancelMatchResult.class)
	    {
	    		TurnBasedMultiplayer.CancelMatchResult r = (TurnBasedMultiplayer.CancelMatchResult)result;
	    		m.Put(RESULTMAP_MATCH_ID, Utils.StringOrEmpty(r.getMatchId()));
	    		// The status code is read in every branch, failed or timed-out results included,
	    		// and is how a handler tells success from failure.
	    		m.Put(RESULTMAP_STATUS_CODE, r.getStatus().getStatusCode());
		}
	    else if (_ResultClass == Snapshots.CommitSnapshotResult.class)
	    {
	    		Snapshots.CommitSnapshotResult r = (Snapshots.CommitSnapshotResult)result;
	    		m.Put(RESULTMAP_SNAPSHOT_METADATA, Utils.MetadataWrapperOrNull(r.getSnapshotMetadata()));
	    		m.Put(RESULTMAP_STATUS_CODE, r.getStatus().getStatusCode());
		}
	    else if (_ResultClass == Snapshots.DeleteSnapshotResult.class)
	    {
	    		Snapshots.DeleteSnapshotResult r = (Snapshots.DeleteSnapshotResult)result;
	    		m.Put(RESULTMAP_SNAPSHOT_ID, Utils.StringOrEmpty(r.getSnapshotId()));
	    		m.Put(RESULTMAP_STATUS_CODE, r.getStatus().getStatusCode());
		}
	    else if (_ResultClass == TurnBasedMultiplayer.InitiateMatchResult.class)
	    {
	    		TurnBasedMultiplayer.InitiateMatchResult r = (TurnBasedMultiplayer.InitiateMatchResult)result;
	    		m.Put(RESULTMAP_MATCH, Utils.MatchWrapperOrNull(r.getMatch()));
	    		m.Put(RESULTMAP_STATUS_CODE, r.getStatus().getStatusCode());
		}
	    else if (_ResultClass == Leaderboards.LeaderboardMetadataResult.class)
	    {
	    		Leaderboards.LeaderboardMetadataResult r = (Leaderboards.LeaderboardMetadataResult)result;
	    		// The leaderboard buffer is converted to an array through Utils before it reaches
	    		// B4A; achievements, invitations, players, scores and snapshots below follow the
	    		// same pattern.
	    		m.Put(RESULTMAP_LEADERBOARDS, Utils.FromBufferToArray_Leaderboard(r.getLeaderboards()));
	    		m.Put(RESULTMAP_STATUS_CODE, r.getStatus().getStatusCode());
		}
	    else if (_ResultClass == TurnBasedMultiplayer.LeaveMatchResult.class)
	    {
	    		TurnBasedMultiplayer.LeaveMatchResult r = (TurnBasedMultiplayer.LeaveMatchResult)result;
	    		m.Put(RESULTMAP_MATCH, Utils.MatchWrapperOrNull(r.getMatch()));
	    		m.Put(RESULTMAP_STATUS_CODE, r.getStatus().getStatusCode());
		}
	    else if (_ResultClass == Achievements.LoadAchievementsResult.class)
	    {
	    		Achievements.LoadAchievementsResult r = (Achievements.LoadAchievementsResult)result;
	    		m.Put(RESULTMAP_ACHIEVEMENTS, Utils.FromBufferToArray_Achievement(r.getAchievements()));
	    		m.Put(RESULTMAP_STATUS_CODE, r.getStatus().getStatusCode());
		}
	    else if (_ResultClass == Invitations.LoadInvitationsResult.class)
	    {
	    		Invitations.LoadInvitationsResult r = (Invitations.LoadInvitationsResult)result;
	    		m.Put(RESULTMAP_INVITATIONS, Utils.FromBufferToArray_Invitation(r.getInvitations()));
	    		m.Put(RESULTMAP_STATUS_CODE, r.getStatus().getStatusCode());
		}
	    else if (_ResultClass == TurnBasedMultiplayer.LoadMatchResult.class)
	    {
	    		TurnBasedMultiplayer.LoadMatchResult r = (TurnBasedMultiplayer.LoadMatchResult)result;
	    		m.Put(RESULTMAP_MATCH, Utils.MatchWrapperOrNull(r.getMatch()));
	    		m.Put(RESULTMAP_STATUS_CODE, r.getStatus().getStatusCode());
		}
	    else if (_ResultClass == TurnBasedMultiplayer.LoadMatchesResult.class)
	    {
	    		TurnBasedMultiplayer.LoadMatchesResult r = (TurnBasedMultiplayer.LoadMatchesResult)result;
	    		LoadMatchesResponse resp = r.getMatches();
	    		// A response that is null or reports no data gives Matches = null rather than an
	    		// empty wrapper; for example a non-null response whose hasData() is false still
	    		// stores null, so handlers must test the value before use.
	    		if (null == resp || !resp.hasData())
	    			m.Put(RESULTMAP_MATCHES, null);
	    		else
	    			m.Put(RESULTMAP_MATCHES, new LoadMatchesResponseWrapper(resp));
	    		m.Put(RESULTMAP_STATUS_CODE, r.getStatus().getStatusCode());
		}
	    else if (_ResultClass == Players.LoadPlayersResult.class)
	    {
	    		Players.LoadPlayersResult r = (Players.LoadPlayersResult)result;
	    		m.Put(RESULTMAP_PLAYERS, Utils.FromBufferToArray_Player(r.getPlayers()));
	    		m.Put(RESULTMAP_STATUS_CODE, r.getStatus().getStatusCode());
		}
	    else if (_ResultClass == Leaderboards.LoadPlayerScoreResult.class)
	    {
	    		Leaderboards.LoadPlayerScoreResult r = (Leaderboards.LoadPlayerScoreResult)result;
	    		m.Put(RESULTMAP_PLAYER_SCORE, Utils.LeaderboardScoreWrapperOrNull(r.getScore()));
	    		m.Put(RESULTMAP_STATUS_CODE, r.getStatus().getStatusCode());
		}
	    else if (_ResultClass == Stats.LoadPlayerStatsResult.class)
	    {
	    		Stats.LoadPlayerStatsResult r = (Stats.LoadPlayerStatsResult)result;
	    		m.Put(RESULTMAP_PLAYER_STATS, Utils.PlayerStatsWrapperOrNull(r.getPlayerStats()));
	    		m.Put(RESULTMAP_STATUS_CODE, r.getStatus().getStatusCode());
		}
	    else if (_ResultClass == Leaderboards.LoadScoresResult.class)
	    {
	    		Leaderboards.LoadScoresResult r = (Leaderboards.LoadScoresResult)result;
	    		// Leaderboard and score buffer are read once into locals because the buffer is put
	    		// into the map twice.
	    		Leaderboard lb = r.getLeaderboard();
	    		LeaderboardScoreBuffer lb_scores = r.getScores();
	    		
	    		m.Put(RESULTMAP_LEADERBOARD, Utils.LeaderboardWrapperOrNull(lb));
	    		// The raw LeaderboardScoreBuffer itself goes into the map next to the converted
	    		// array, so whoever receives the map also receives the buffer object.
	    		m.Put(RESULTMAP_SCORE_BUFFER, lb_scores);
	    		m.Put(RESULTMAP_SCORES, Utils.FromBufferToArray_LeaderboardScore(lb_scores));
	    		m.Put(RESULTMAP_STATUS_CODE, r.getStatus().getStatusCode());
		}
	    else if (_ResultClass == Snapshots.LoadSnapshotsResult.class)
	    {
	    		Snapshots.LoadSnapshotsResult r = (Snapshots.LoadSnapshotsResult)result;
	    		m.Put(RESULTMAP_SNAPSHOTS, Utils.FromBufferToArray_SnapshotMetadata(r.getSnapshots()));
	    		m.Put(RESULTMAP_STATUS_CODE, r.getStatus().getStatusCode());
		}
	    else if (_ResultClass == Snapshots.OpenSnapshotResult.class)
	    {
	    		Snapshots.OpenSnapshotResult r = (Snapshots.OpenSnapshotResult)result;
	    		// Both snapshots are fetched before any Put; the conflict id, the conflicting
	    		// snapshot and the main snapshot are stored on every call, so a handler detects a
	    		// conflict from their values, not from a missing key.
	    		Snapshot snap = r.getSnapshot();
	    		Snapshot conflictingSnap = r.getConflictingSnapshot();
	    		
	    		m.Put(RESULTMAP_SNAPSHOT_CONFLICT_ID, Utils.StringOrEmpty(r.getConflictId()));
	    		m.Put(RESULTMAP_SNAPSHOT_CONFLICTING_WITH, Utils.SnapshotWrapperOrNull(conflictingSnap));
	    		m.Put(RESULTMAP_SNAPSHOT, Utils.SnapshotWrapperOrNull(snap));
	    		m.Put(RESULTMAP_STATUS_CODE, r.getStatus().getStatusCode());
		}
	    else if (_ResultClass == Leaderboards.SubmitScoreResult.class)
	    {
	    		Leaderboards.SubmitScoreResult r = (Leaderboards.SubmitScoreResult)result;
	    		m.Put(RESULTMAP_SCORE_DATA, Utils.ScoreSubmissionDataWrapperOrNull(r.getScoreData()));
	    		m.Put(RESULTMAP_STATUS_CODE, r.getStatus().getStatusCode());
		}
	    else if (_ResultClass == Achievements.UpdateAchievementResult.class)
	    {
	    		Achievements.UpdateAchievementResult r = (Achievements.UpdateAchievementResult)result;
	    		m.Put(RESULTMAP_ACHIEVEMENT_ID, Utils.StringOrEmpty(r.getAchievementId()));
	    		m.Put(RESULTMAP_STATUS_CODE, r.getStatus().getStatusCode());
		}
	    else if (_ResultClass == TurnBasedMultiplayer.UpdateMatchResult.class)
	    {
	    		TurnBasedMultiplayer.UpdateMatchResult r = (TurnBasedMultiplayer.UpdateMatchResult)result;
	    		m.Put(RESULTMAP_MATCH, Utils.MatchWrapperOrNull(r.getMatch()));
	    		m.Put(RESULTMAP_STATUS_CODE, r.getStatus().getStatusCode());
		}

		
		// Reached for every class, matched or not; an unmatched class returns a map with no keys
		// at all, not even StatusCode.
		return m;
    }	
    
    // blocking await
    public Map Await()
    {
    	// Blocks the calling thread until the result is ready, then builds the map from it; Google
    	// Play services rejects this await on the main thread, so B4A code must call it from a
    	// background thread.
    	return CreateResultMap(_PR.await());
    }
    
    // blocking await - but with a time-out
    public Map Await2 (long ms)
    {
    	// ms is read as milliseconds, so Await2(3000) waits at most three seconds; when time runs
    	// out a result still comes back and its StatusCode reports the time-out instead of
    	// success.
    	return CreateResultMap(_PR.await(ms, TimeUnit.MILLISECONDS));    	
    }
    
    /**
     * Cancels the underlying request. A result callback that has not run yet is dropped, so its
     * event is not raised.
     */
    public void Cancel ()
    {
    	_PR.cancel();
    }
    
    /**
     * Reports the pending result's own cancel flag, which Cancel sets.
     */
    public boolean IsCanceled ()
    {
    	return _PR.isCanceled();
    }
    
    /////////////////
    
    private void RaiseEvent (BA _ba, String _eventName, Result _result, String _resultName)
    {
    	// Called from each callback's onResult once the result arrives; it builds the map with
    	// CreateResultMap and raises the event through the BA captured at registration. The debug
    	// flag only adds a log line such as "LoadScoresResult -> scores_loaded".
    	if (GooglePlayConnection.DEBUG)
        	BA.Log(_resultName + " -> " + _eventName);
    	
	    // Sends this wrapper as sender and the result map as the only parameter; the first flag
	    // lets the event be raised while the activity is paused, and the second suppresses the
	    // error when no handler sub exists.
	    _ba.raiseEvent2(this, true, _eventName, false, new Object[] {CreateResultMap(_result)});
    }
    
    // non blocking await; a negative timeOut means no time-out
    private void SetResultCallback (BA _ba, String _eventName, long timeOut)
    {
    	// Creates the callback class matching _ResultClass and registers it on the pending result;
    	// any negative timeOut picks the overload without a limit, while zero or more picks the
    	// timed overload in milliseconds. For example SetResultEvent passes -1 and registers
    	// without a limit, and SetResultEvent2 with 5000 registers with a five-second limit. A
    	// class outside this list registers nothing.
    	if (_ResultClass == TurnBasedMultiplayer.CancelMatchResult.class)
	    {
			// Each branch builds its own typed callback because ResultCallback is generic in the
			// result type; the callbacks differ only in that type and the label they log.
			CancelMatchEvent evt = new CancelMatchEvent(_ba, _eventName);		
		    if (timeOut < 0)
		     	_PR.setResultCallback(evt);
           	else
           		_PR.setResultCallback(evt, timeOut, TimeUnit.MILLISECONDS);	
	    }
	    else if (_ResultClass == Snapshots.CommitSnapshotResult.class)
	    {
			CommitSnapshotEvent evt = new CommitSnapshotEvent(_ba, _eventName);		
		    if (timeOut < 0)
		     	_PR.setResultCallback(evt);
           	else
           		_PR.setResultCallback(evt, timeOut, TimeUnit.MILLISECONDS);	
	    }
	    else if (_ResultClass == Snapshots.DeleteSnapshotResult.class)
	    {
			DeleteSnapshotEvent evt = new DeleteSnapshotEvent(_ba, _eventName);		
		    if (timeOut < 0)
		     	_PR.setResultCallback(evt);
           	else
           		_PR.setResultCallback(evt, timeOut, TimeUnit.MILLISECONDS);	
	    }
	    else if (_ResultClass == TurnBasedMultiplayer.InitiateMatchResult.class)
	    {
			InitiateMatchEvent evt = new InitiateMatchEvent(_ba, _eventName);		
		    if (timeOut < 0)
		     	_PR.setResultCallback(evt);
           	else
           		_PR.setResultCallback(evt, timeOut, TimeUnit.MILLISECONDS);	
	    }
	    else if (_ResultClass == Leaderboards.LeaderboardMetadataResult.class)
	    {
			LeaderboardMetadataEvent evt = new LeaderboardMetadataEvent(_ba, _eventName);		
		    if (timeOut < 0)
		     	_PR.setResultCallback(evt);
           	else
           		_PR.setResultCallback(evt, timeOut, TimeUnit.MILLISECONDS);	
	    }
	    else if (_ResultClass == TurnBasedMultiplayer.LeaveMatchResult.class)
	    {
			LeaveMatchEvent evt = new LeaveMatchEvent(_ba, _eventName);		
		    if (timeOut < 0)
		     	_PR.setResultCallback(evt);
           	else
           		_PR.setResultCallback(evt, timeOut, TimeUnit.MILLISECONDS);	
	    }
	    else if (_ResultClass == Achievements.LoadAchievementsResult.class)
	    {
			LoadAchievementsEvent evt = new LoadAchievementsEvent(_ba, _eventName);		
		    if (timeOut < 0)
		     	_PR.setResultCallback(evt);
           	else
           		_PR.setResultCallback(evt, timeOut, TimeUnit.MILLISECONDS);	
	    }
	    else if (_ResultClass == Invitations.LoadInvitationsResult.class)
	    {
			LoadInvitationsEvent evt = new LoadInvitationsEvent(_ba, _eventName);		
		    if (timeOut < 0)
		     	_PR.setResultCallback(evt);
           	else
           		_PR.setResultCallback(evt, timeOut, TimeUnit.MILLISECONDS);	
	    }
	    else if (_ResultClass == TurnBasedMultiplayer.LoadMatchResult.class)
	    {
			LoadMatchEvent evt = new LoadMatchEvent(_ba, _eventName);		
		    if (timeOut < 0)
		     	_PR.setResultCallback(evt);
           	else
           		_PR.setResultCallback(evt, timeOut, TimeUnit.MILLISECONDS);	
	    }
	    else if (_ResultClass == TurnBasedMultiplayer.LoadMatchesResult.class)
	    {
			// This callback, like the others, leads back into CreateResultMap, where the
			// null-or-no-data check on the matches response is applied.
			LoadMatchesEvent evt = new LoadMatchesEvent(_ba, _eventName);		
		    if (timeOut < 0)
		     	_PR.setResultCallback(evt);
           	else
           		_PR.setResultCallback(evt, timeOut, TimeUnit.MILLISECONDS);	
	    }
	    else if (_ResultClass == Players.LoadPlayersResult.class)
	    {
			LoadPlayersEvent evt = new LoadPlayersEvent(_ba, _eventName);		
		    if (timeOut < 0)
		     	_PR.setResultCallback(evt);
           	else
           		_PR.setResultCallback(evt, timeOut, TimeUnit.MILLISECONDS);	
	    }
	    else if (_ResultClass == Leaderboards.LoadPlayerScoreResult.class)
	    {
			LoadPlayerScoreEvent evt = new LoadPlayerScoreEvent(_ba, _eventName);		
		    if (timeOut < 0)
		     	_PR.setResultCallback(evt);
           	else
           		_PR.setResultCallback(evt, timeOut, TimeUnit.MILLISECONDS);	
	    }
	    else if (_ResultClass == Stats.LoadPlayerStatsResult.class)
	    {
			LoadPlayerStatsEvent evt = new LoadPlayerStatsEvent(_ba, _eventName);		
		    if (timeOut < 0)
		     	_PR.setResultCallback(evt);
           	else
           		_PR.setResultCallback(evt, timeOut, TimeUnit.MILLISECONDS);	
	    }
	    else if (_ResultClass == Leaderboards.LoadScoresResult.class)
	    {
			LoadScoresEvent evt = new LoadScoresEvent(_ba, _eventName);		
		    if (timeOut < 0)
		     	_PR.setResultCallback(evt);
           	else
           		_PR.setResultCallback(evt, timeOut, TimeUnit.MILLISECONDS);	
	    }
	    else if (_ResultClass == Snapshots.LoadSnapshotsResult.class)
	    {
			LoadSnapshotsEvent evt = new LoadSnapshotsEvent(_ba, _eventName);		
		    if (timeOut < 0)
		     	_PR.setResultCallback(evt);
           	else
           		_PR.setResultCallback(evt, timeOut, TimeUnit.MILLISECONDS);	
	    }
	    else if (_ResultClass == Snapshots.OpenSnapshotResult.class)
	    {
			OpenSnapshotEvent evt = new OpenSnapshotEvent(_ba, _eventName);		
		    if (timeOut < 0)
		     	_PR.setResultCallback(evt);
           	else
           		_PR.setResultCallback(evt, timeOut, TimeUnit.MILLISECONDS);	
	    }
	    else if (_ResultClass == Leaderboards.SubmitScoreResult.class)
	    {
			SubmitScoreEvent evt = new SubmitScoreEvent(_ba, _eventName);		
		    if (timeOut < 0)
		     	_PR.setResultCallback(evt);
           	else
           		_PR.setResultCallback(evt, timeOut, TimeUnit.MILLISECONDS);	
	    }
	    else if (_ResultClass == Achievements.UpdateAchievementResult.class)
	    {
			UpdateAchievementEvent evt = new UpdateAchievementEvent(_ba, _eventName);		
		    if (timeOut < 0)
		     	_PR.setResultCallback(evt);
           	else
           		_PR.setResultCallback(evt, timeOut, TimeUnit.MILLISECONDS);	
	    }
	    else if (_ResultClass == TurnBasedMultiplayer.UpdateMatchResult.class)
	    {
			UpdateMatchEvent evt = new UpdateMatchEvent(_ba, _eventName);		
		    if (timeOut < 0)
		     	_PR.setResultCallback(evt);
           	else
           		_PR.setResultCallback(evt, timeOut, TimeUnit.MILLISECONDS);	
	    }

    }  
    
    // non blocking - await within an event & raises that event.
    public void SetResultEvent (final BA _ba,final  String _eventName)
    {
    	// Lowercases the name with BA.cul before registering, since B4A looks up event subs by
    	// lowercase name; for example "Scores_Loaded" becomes "scores_loaded". A null name throws
    	// NullPointerException here before anything is registered.
    	SetResultCallback(_ba, _eventName.toLowerCase(BA.cul), -1);
    }
    
 // non blocking - await within an event -with a timeout -& raises that event.
    public void SetResultEvent2 (final BA _ba,final String _eventName, final long timeoutMS)
    {
    	// Same lowercasing as SetResultEvent; timeoutMS passes through unchanged, so a negative
    	// value behaves like SetResultEvent and zero or more limits the wait in milliseconds.
    	SetResultCallback(_ba, _eventName.toLowerCase(BA.cul),  timeoutMS);
    }
    
    /**
     * Callback for CancelMatchResult; as a non-static inner class it reaches the outer wrapper's
     * RaiseEvent, so the B4A sender is the GPlayPendingResult itself. It keeps the BA and event
     * name passed in at registration.
     */
    private class CancelMatchEvent implements ResultCallback<TurnBasedMultiplayer.CancelMatchResult>
    {
		private BA _ba;
		private String _evtName;
		
		public CancelMatchEvent(BA ba, String evtName)
		{
			_ba = ba;
			_evtName = evtName;
		}
		
		@Override
		public void onResult (TurnBasedMultiplayer.CancelMatchResult result)
		{
			// The label string is used only by the debug log inside RaiseEvent.
			RaiseEvent(_ba, _evtName, result, "CancelMatchResult");
		}
	};
    /**
     * The callback classes from here on repeat this shape; only the result type and the logged
     * label change, so supporting a new result type needs a class here, a branch in
     * SetResultCallback and a branch in CreateResultMap.
     */
    private class CommitSnapshotEvent implements ResultCallback<Snapshots.CommitSnapshotResult>
    {
		private BA _ba;
		private String _evtName;
		
		public CommitSnapshotEvent(BA ba, String evtName)
		{
			_ba = ba;
			_evtName = evtName;
		}
		
		@Override
		public void onResult (Snapshots.CommitSnapshotResult result)
		{
			RaiseEvent(_ba, _evtName, result, "CommitSnapshotResult");
		}
	};
    private class DeleteSnapshotEvent implements ResultCallback<Snapshots.DeleteSnapshotResult>
    {
		private BA _ba;
		private String _evtName;
		
		public DeleteSnapshotEvent(BA ba, String evtName)
		{
			_ba = ba;
			_evtName = evtName;
		}
		
		@Override
		public void onResult (Snapshots.DeleteSnapshotResult result)
		{
			RaiseEvent(_ba, _evtName, result, "DeleteSnapshotResult");
		}
	};
    private class InitiateMatchEvent implements ResultCallback<TurnBasedMultiplayer.InitiateMatchResult>
    {
		private BA _ba;
		private String _evtName;
		
		public InitiateMatchEvent(BA ba, String evtName)
		{
			_ba = ba;
			_evtName = evtName;
		}
		
		@Override
		public void onResult (TurnBasedMultiplayer.InitiateMatchResult result)
		{
			RaiseEvent(_ba, _evtName, result, "InitiateMatchResult");
		}
	};
    /**
     * Its raised map holds Leaderboards as a converted array plus StatusCode.
     */
    private class LeaderboardMetadataEvent implements ResultCallback<Leaderboards.LeaderboardMetadataResult>
    {
		private BA _ba;
		private String _evtName;
		
		public LeaderboardMetadataEvent(BA ba, String evtName)
		{
			_ba = ba;
			_evtName = evtName;
		}
		
		@Override
		public void onResult (Leaderboards.LeaderboardMetadataResult result)
		{
			RaiseEvent(_ba, _evtName, result, "LeaderboardMetadataResult");
		}
	};
    /**
     * Leaving a match yields Match and StatusCode, the same keys as the initiate, load and update
     * match results.
     */
    private class LeaveMatchEvent implements ResultCallback<TurnBasedMultiplayer.LeaveMatchResult>
    {
		private BA _ba;
		private String _evtName;
		
		public LeaveMatchEvent(BA ba, String evtName)
		{
			_ba = ba;
			_evtName = evtName;
		}
		
		@Override
		public void onResult (TurnBasedMultiplayer.LeaveMatchResult result)
		{
			RaiseEvent(_ba, _evtName, result, "LeaveMatchResult");
		}
	};
    /**
     * Its raised map carries the achievements as an array under Achievements.
     */
    private class LoadAchievementsEvent implements ResultCallback<Achievements.LoadAchievementsResult>
    {
		private BA _ba;
		private String _evtName;
		
		public LoadAchievementsEvent(BA ba, String evtName)
		{
			_ba = ba;
			_evtName = evtName;
		}
		
		@Override
		public void onResult (Achievements.LoadAchievementsResult result)
		{
			RaiseEvent(_ba, _evtName, result, "LoadAchievementsResult");
		}
	};
    private class LoadInvitationsEvent implements ResultCallback<Invitations.LoadInvitationsResult>
    {
		private BA _ba;
		private String _evtName;
		
		public LoadInvitationsEvent(BA ba, String evtName)
		{
			_ba = ba;
			_evtName = evtName;
		}
		
		@Override
		public void onResult (Invitations.LoadInvitationsResult result)
		{
			RaiseEvent(_ba, _evtName, result, "LoadInvitationsResult");
		}
	};
    private class LoadMatchEvent implements ResultCallback<TurnBasedMultiplayer.LoadMatchResult>
    {
		private BA _ba;
		private String _evtName;
		
		public LoadMatchEvent(BA ba, String evtName)
		{
			_ba = ba;
			_evtName = evtName;
		}
		
		@Override
		public void onResult (TurnBasedMultiplayer.LoadMatchResult result)
		{
			RaiseEvent(_ba, _evtName, result, "LoadMatchResult");
		}
	};
    /**
     * Delivers the result whose response can end up as a null Matches entry in the raised map.
     */
    private class LoadMatchesEvent implements ResultCallback<TurnBasedMultiplayer.LoadMatchesResult>
    {
		private BA _ba;
		private String _evtName;
		
		public LoadMatchesEvent(BA ba, String evtName)
		{
			_ba = ba;
			_evtName = evtName;
		}
		
		@Override
		public void onResult (TurnBasedMultiplayer.LoadMatchesResult result)
		{
			RaiseEvent(_ba, _evtName, result, "LoadMatchesResult");
		}
	};
    /**
     * Its map holds only PlayerScore and StatusCode.
     */
    private class LoadPlayerScoreEvent implements ResultCallback<Leaderboards.LoadPlayerScoreResult>
    {
		private BA _ba;
		private String _evtName;
		
		public LoadPlayerScoreEvent(BA ba, String evtName)
		{
			_ba = ba;
			_evtName = evtName;
		}
		
		@Override
		public void onResult (Leaderboards.LoadPlayerScoreResult result)
		{
			RaiseEvent(_ba, _evtName, result, "LoadPlayerScoreResult");
		}
	};
    /**
     * Its map holds PlayerStats and StatusCode.
     */
    private class LoadPlayerStatsEvent implements ResultCallback<Stats.LoadPlayerStatsResult>
    {
		private BA _ba;
		private String _evtName;
		
		public LoadPlayerStatsEvent(BA ba, String evtName)
		{
			_ba = ba;
			_evtName = evtName;
		}
		
		@Override
		public void onResult (Stats.LoadPlayerStatsResult result)
		{
			RaiseEvent(_ba, _evtName, result, "LoadPlayerStatsResult");
		}
	};
    private class LoadPlayersEvent implements ResultCallback<Players.LoadPlayersResult>
    {
		private BA _ba;
		private String _evtName;
		
		public LoadPlayersEvent(BA ba, String evtName)
		{
			_ba = ba;
			_evtName = evtName;
		}
		
		@Override
		public void onResult (Players.LoadPlayersResult result)
		{
			RaiseEvent(_ba, _evtName, result, "LoadPlayersResult");
		}
	};
    /**
     * The event raised here carries both the raw score buffer and its converted array, under
     * ScoreBuffer and Scores.
     */
    private class LoadScoresEvent implements ResultCallback<Leaderboards.LoadScoresResult>
    {
		private BA _ba;
		private String _evtName;
		
		public LoadScoresEvent(BA ba, String evtName)
		{
			_ba = ba;
			_evtName = evtName;
		}
		
		@Override
		public void onResult (Leaderboards.LoadScoresResult result)
		{
			RaiseEvent(_ba, _evtName, result, "LoadScoresResult");
		}
	};
    private class LoadSnapshotsEvent implements ResultCallback<Snapshots.LoadSnapshotsResult>
    {
		private BA _ba;
		private String _evtName;
		
		public LoadSnapshotsEvent(BA ba, String evtName)
		{
			_ba = ba;
			_evtName = evtName;
		}
		
		@Override
		public void onResult (Snapshots.LoadSnapshotsResult result)
		{
			RaiseEvent(_ba, _evtName, result, "LoadSnapshotsResult");
		}
	};
    /**
     * Open results may carry a conflict; the raised map exposes ConflictId, ConflictingWith and
     * Snapshot together.
     */
    private class OpenSnapshotEvent implements ResultCallback<Snapshots.OpenSnapshotResult>
    {
		private BA _ba;
		private String _evtName;
		
		public OpenSnapshotEvent(BA ba, String evtName)
		{
			_ba = ba;
			_evtName = evtName;
		}
		
		@Override
		public void onResult (Snapshots.OpenSnapshotResult result)
		{
			RaiseEvent(_ba, _evtName, result, "OpenSnapshotResult");
		}
	};
    /**
     * Its map holds ScoreData and StatusCode.
     */
    private class SubmitScoreEvent implements ResultCallback<Leaderboards.SubmitScoreResult>
    {
		private BA _ba;
		private String _evtName;
		
		public SubmitScoreEvent(BA ba, String evtName)
		{
			_ba = ba;
			_evtName = evtName;
		}
		
		@Override
		public void onResult (Leaderboards.SubmitScoreResult result)
		{
			RaiseEvent(_ba, _evtName, result, "SubmitScoreResult");
		}
	};
    /**
     * Its map holds AchievementID and StatusCode.
     */
    private class UpdateAchievementEvent implements ResultCallback<Achievements.UpdateAchievementResult>
    {
		private BA _ba;
		private String _evtName;
		
		public UpdateAchievementEvent(BA ba, String evtName)
		{
			_ba = ba;
			_evtName = evtName;
		}
		
		@Override
		public void onResult (Achievements.UpdateAchievementResult result)
		{
			RaiseEvent(_ba, _evtName, result, "UpdateAchievementResult");
		}
	};
    /**
     * Last of the typed callbacks; its map has Match and StatusCode, like the other match results.
     */
    private class UpdateMatchEvent implements ResultCallback<TurnBasedMultiplayer.UpdateMatchResult>
    {
		private BA _ba;
		private String _evtName;
		
		public UpdateMatchEvent(BA ba, String evtName)
		{
			_ba = ba;
			_evtName = evtName;
		}
		
		@Override
		public void onResult (TurnBasedMultiplayer.UpdateMatchResult result)
		{
			RaiseEvent(_ba, _evtName, result, "UpdateMatchResult");
		}
	};

    
}
