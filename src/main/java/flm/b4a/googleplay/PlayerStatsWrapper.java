package flm.b4a.googleplay;

import anywheresoftware.b4a.BA;

import com.google.android.gms.games.stats.PlayerStats;

/**
 * Wrapper around the <code>com.google.android.gms.games.stats.PlayerStats</code> object.
 * <p>
 * Prediction heuristics based on historical player play.
 */
@BA.ShortName("GPlayPlayerStats")
public class PlayerStatsWrapper {

    /**
     * Value indicating that the corresponding field is unset.
     */
    public static final float UNSET_VALUE = -1.0f;

    /* ---------------------------------------------------------------------------
     * Wrapped object
     * ------------------------------------------------------------------------- */
    protected PlayerStats _PS = null;

    /**
     * Wraps an existing PlayerStats object in a wrapper.
     */
    public PlayerStatsWrapper(PlayerStats ps) {
        // Null is allowed; use HasValidData before calling any getter, since they all dereference
        // _PS.
        _PS = ps;
    }

    /**
     * Gets if this object has a valid PlayerStats wrapped inside.
     */
    public boolean HasValidData() {
        // Needs both a wrapped object and data the platform marks valid; a non-null object whose
        // data is invalid still reports False.
        return _PS != null && _PS.isDataValid();
    }

    /**
     * Gets the player's average session length.
     */
    public float getAverageSessionLength() {
        return _PS.getAverageSessionLength();
    }

    /**
     * Gets the player's churn probability, which is the probability that player will not return to the
     * game.
     *
     * @return probability of not returning to the game, or {@link #UNSET_VALUE} if
     *         not set
     */
    public float getChurnProbability() {
        // May return UNSET_VALUE (-1.0), so check for it before treating the value as a
        // probability.
        return _PS.getChurnProbability();
    }

    /**
     * Gets days since the player last played the game.
     */
    public int getDaysSinceLastPlayed() {
        return _PS.getDaysSinceLastPlayed();
    }

    /**
     * Gets the number of in-app purchases the player has completed.
     */
    public int getNumberOfPurchases() {
        return _PS.getNumberOfPurchases();
    }

    /**
     * Gets the number of sessions by the player.
     */
    public int getNumberOfSessions() {
        return _PS.getNumberOfSessions();
    }

    /**
     * Gets the session percentile of the player, as a value between 0.0 and 1.0.
     *
     * @return a value between 0.0 and 1.0 indicating which percentile the player falls within, or
     *         {@link #UNSET_VALUE} if not set
     */
    public float getSessionPercentile() {
        // May return UNSET_VALUE (-1.0) instead of a value in 0.0 to 1.0.
        return _PS.getSessionPercentile();
    }

    /**
     * Gets the spending percentile of the player, where this is rank of the player's spend relative
     * to the most of the players in the game.  In particular, this is value between 0.0 and 1.0
     * where the value indicates the number of players who spent less than the player
     * out of the total population.
     *
     * @return a value between 0.0 and 1.0 indicating which percentile the player falls within, or
     *         {@link #UNSET_VALUE} if not set
     */
    public float getSpendPercentile() {
        // May return UNSET_VALUE (-1.0) instead of a value in 0.0 to 1.0.
        return _PS.getSpendPercentile();
    }

    /**
     * Gets the predicted probability of the player making an in-app purchase.
     *
     * @return float between 0.0 and 1.0 representing the predicted probability, or {@link
     *         #UNSET_VALUE} if not set
     */
    public float getSpendProbability() {
        // May return UNSET_VALUE (-1.0) instead of a value in 0.0 to 1.0.
        return _PS.getSpendProbability();
    }
}
