package flm.b4a.googleplay;

import android.content.Intent;

import anywheresoftware.b4a.BA;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.achievement.Achievements;

/**
 * This class provides constants and an interface for querying and submitting achievement state.
 * Use Initialize to obtain the Achievements instance.
 */
@BA.ShortName("GPlayAchievements")
public class AchievementsWrapper  {
	/**
	 * Stays null until Initialize runs. Every other method dereferences it, so they throw until
	 * then.
	 */
	protected Achievements	_Ach = null;
	
	/**
	 * These are key names for a result map. Code that reads the map depends on these exact
	 * strings, so don't rename them.
	 */
	public static final String	RESULTMAP_STATUS_CODE = "StatusCode";
	public static final String	RESULTMAP_ACHIEVEMENTS = "Achievements";
	public static final String	RESULTMAP_ACHIEVEMENT_ID = "AchievementID";
	
	/**
	 * The achievement status codes start at 3000. STATUS_OK is 0, and the other values are
	 * compared against the status codes the library returns.
	 */
	public static final int STATUS_OK						= 0;
	/** Indicates that the achievement failed to be unlocked. */
	public static final int STATUS_ACHIEVEMENT_UNLOCK_FAILURE = 3000;
	/** Indicates that the achievement ID was unknown. */
	public static final int STATUS_ACHIEVEMENT_UNKNOWN 		= 3001;
	/**	Indicates that the achievement was incremented, but it was not an incremental achievement. */
	public static final int STATUS_ACHIEVEMENT_NOT_INCREMENTAL = 3002;
	/** Indicates that the achievement was already unlocked when it was unlocked again. */
	public static final int STATUS_ACHIEVEMENT_UNLOCKED 	= 3003;
	
    /**
     * Stores the shared static Games.Achievements entry point. The wrapper holds no per-connection
     * state; the client is fetched on every call.
     */
    public void Initialize() 			{ _Ach = Games.Achievements; }
   
    public boolean IsInitialized()		{ return (_Ach != null); }
    

    /**
     * Returns an intent to launch the Achievements UI. This method makes it easy to
     * integrate the default Achievements UI with your application's UI. Note that a call to
     * startActivityForResult(Intent, int) is necessary to perform the launch.
     */
	public Intent GetAchievementsIntent() {
    	// The trace is written only when GooglePlayConnection.DEBUG is set.
    	if (GooglePlayConnection.DEBUG) BA.Log("Achievements.GetAchievementsIntent");
    	// Every call uses the client from GooglePlayConnection.getAPIclient() at that moment, so
    	// it needs a connected client when it runs, not when Initialize ran.
    	return _Ach.getAchievementsIntent(GooglePlayConnection.getAPIclient());
    }
    
	/**
	 * Increments the achievement steps for the specified incremental achievement by the given
	 * number of steps. The steps will be submitted asynchronously (usually on a background thread).
	 * The increment is explicitly an incremental step, NOT the total number of steps to set the
	 * achievement to.  If the achievement specified is not incremental, this call is ignored and
	 * the achievement is left unmodified.
	 *
	 * @param id The achievement ID to increment
	 * @param numsteps The number of last completed steps to submit
	 */
	public void Increment(String id, int numsteps) {
    	if (GooglePlayConnection.DEBUG) BA.Log("Achievements.Increment: " + id + " numsteps=" + numsteps);
    	// This call is fire-and-forget and returns nothing. Use IncrementImmediate when the caller
    	// needs the status.
    	_Ach.increment(GooglePlayConnection.getAPIclient(), id, numsteps);
    }

    /**
     * Increments the achievement steps for the specified incremental achievement by the given
     * number of steps. The result of this operation will be communicated through the return value.
     * <p>
     * The increment is explicitly an incremental step, NOT the total number of steps to set the
     * achievement to.  If the achievement specified is not incremental, this call is ignored and
     * the achievement is left unmodified.
     *
     * @param id The achievement ID to increment
     * @param numsteps The number of last completed steps to submit
     * @return The PendingResultWrapper for this request
     */
	public PendingResultWrapper IncrementImmediate(String id, int numsteps) {
		if (GooglePlayConnection.DEBUG) BA.Log("Achievements.IncrementImmediate: " + id + " numsteps=" + numsteps);
    	// The request is sent now. The wrapper is handed the result class so it can interpret the
    	// outcome when it arrives.
    	PendingResult<Achievements.UpdateAchievementResult> r = _Ach.incrementImmediate(GooglePlayConnection.getAPIclient(), id, numsteps); 
    	// UpdateAchievementResult is shared by every *Immediate update method. Load is the only
    	// one that uses a different result class.
    	return new PendingResultWrapper(r, Achievements.UpdateAchievementResult.class);
    }
    
    /**
     * Loads achievements asynchronously. This will return all achievements that are associated
     * with the game and a snapshot of their current state, regardless of what their current state
     * is.
     * <p>
     * Achievements returned by this method are matched to the requesting player.
     *
     * @param forceReload If true, this call will clear any locally cached data and attempt to
     *        fetch the latest data from the server. This would commonly be used for something like
     *        a user-initiated refresh. Normally, this should be set to false to gain advantages
     *        of data caching.
     * @return The PendingResultWrapper for this request
     */
	public PendingResultWrapper Load(boolean forceReload) {
    	if (GooglePlayConnection.DEBUG) BA.Log("Achievements.Load: " + forceReload);
    	// Passing true for forceReload drops locally cached data and goes to the server. Passing
    	// false may answer from the cache.
    	PendingResult<Achievements.LoadAchievementsResult> r = _Ach.load(GooglePlayConnection.getAPIclient(), forceReload); 
    	// LoadAchievementsResult, not UpdateAchievementResult, because this result carries the
    	// list of achievements.
    	return new PendingResultWrapper(r, Achievements.LoadAchievementsResult.class);
    }
    
    /**
     * Reveals the specified achievement. If the specified achievement is already unlocked or
     * revealed, then this call is ignored. If the specified achievement is neither of those
     * states, then it will be treated as if it were revealed. This task is done asynchronously
     * (usually on a background thread) and will not provide any callback results.
     *
     * @param id The achievement ID to reveal
     */
	public void Reveal(String id) {
		if (GooglePlayConnection.DEBUG) BA.Log("Achievements.Reveal: " + id);
		// Gives no result. A failure, such as an unknown ID, is never reported back.
		_Ach.reveal(GooglePlayConnection.getAPIclient(), id); 
	}
    
	/**
     * Reveals the specified achievement. If the specified achievement is already unlocked or
     * revealed, then this call is ignored. If the specified achievement is neither of those
     * states, then it will be treated as if it were revealed. This task is done immediately,
     * though it may take a while to complete based on the connection bandwidth. The result of
     * this operation will be communicated through the return value.
     *
     * @param id The achievement ID to reveal
     * @return The PendingResultWrapper for this request
     */
	public PendingResultWrapper RevealImmediate(String id) {
		if (GooglePlayConnection.DEBUG) BA.Log("Achievements.RevealImmediate: " + id);
		// Returns a pending result, so status codes such as STATUS_ACHIEVEMENT_UNKNOWN can reach
		// the caller.
		PendingResult<Achievements.UpdateAchievementResult> r = _Ach.revealImmediate(GooglePlayConnection.getAPIclient(), id); 
		return new PendingResultWrapper(r, Achievements.UpdateAchievementResult.class);
	}
    
	/**
	 * Sets the achievement steps for the specified incremental achievement to the given number of
	 * steps. The steps will be submitted asynchronously (usually on a background thread). The
	 * steps given must be greater than the current number of steps for this achievement. If the
	 * steps given are less than the current value, or if the specified achievement is not an
	 * incremental achievement, this call is ignored and the achievement is left unmodified.
	 *
	 * @param id       The achievement ID
	 * @param numsteps The new number of steps to set
	 */
	public void SetSteps(String id, int numsteps) {
    	if (GooglePlayConnection.DEBUG) BA.Log("Achievements.SetSteps: " + id + " numsteps=" + numsteps);
		// numsteps is an absolute target, not a delta. For example, with current steps at 5,
		// SetSteps(id, 3) leaves the value at 5, while Increment(id, 3) would make it 8.
		_Ach.setSteps(GooglePlayConnection.getAPIclient(), id, numsteps); 
	}
    
	/**
     * Sets the achievement steps for the specified incremental achievement to the given number of
     * steps. The steps given must be greater than the current number of steps for this achievement.
     * If the steps given are less than the current value, or if the specified achievement is not an
     * incremental achievement, this call is ignored and the achievement is left unmodified.
     * The result of this operation will be communicated through the return value.
     *
     * @param id       The achievement ID
     * @param numsteps The new number of steps to set
	 * @return The PendingResultWrapper for this request
     */
	public PendingResultWrapper SetStepsImmediate(String id, int numsteps)  {
		if (GooglePlayConnection.DEBUG) BA.Log("Achievements.SetStepsImmediate: " + id + " numsteps=" + numsteps);
		// Same absolute semantics as SetSteps, but the outcome comes back through the returned
		// wrapper.
		PendingResult<Achievements.UpdateAchievementResult> r = _Ach.setStepsImmediate(GooglePlayConnection.getAPIclient(), id, numsteps); 
    	return new PendingResultWrapper(r, Achievements.UpdateAchievementResult.class);
    }
    
   /**
     * Unlocks the specified achievement. If the specified achievement is already unlocked, then
     * this call is ignored. If the specified achievement is currently in a revealed state,
     * instead of marking the achievement as unlocked, the achievement's steps will be set to its
     * total number of steps.  This task is done asynchronously (usually on a background thread).
     * The result of this operation will not be communicated to the application.
     *
     * @param id The achievement ID to unlock
     */
	public void Unlock(String id)	{
    	if (GooglePlayConnection.DEBUG) BA.Log("Achievements.Unlock: " + id);
		// Fire-and-forget. Unlocking an achievement that is already unlocked has no effect, and
		// nothing is reported.
		_Ach.unlock(GooglePlayConnection.getAPIclient(), id);
	}
	
	/**
     * Unlocks the specified achievement. If the specified achievement is already unlocked, then
     * this call is ignored. If the specified achievement is currently in a revealed state,
     * instead of marking the achievement as unlocked, the achievement's steps will be set to its
     * total number of steps.  This task is done immediately, though it may take a while to
     * complete based on the connection bandwidth. The result of this operation will be
     * communicated through the return value. For faster performance under normal operating
     * conditions, {@link #Unlock(String)} is preferred.
     *
     * @param id The achievement ID to unlock
	 * @return The PendingResultWrapper for this request
     */
	public PendingResultWrapper UnlockImmediate(String id) {
    	if (GooglePlayConnection.DEBUG) BA.Log("Achievements.UnlockImmediate: " + id);
		// Through this path, unlocking an achievement that is already unlocked can surface as
		// STATUS_ACHIEVEMENT_UNLOCKED.
		PendingResult<Achievements.UpdateAchievementResult> r = _Ach.unlockImmediate(GooglePlayConnection.getAPIclient(), id); 
		return new PendingResultWrapper(r, Achievements.UpdateAchievementResult.class);
	}
   
}
