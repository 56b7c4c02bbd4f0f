package flm.b4a.googleplay;

import anywheresoftware.b4a.BA;

import com.google.android.gms.games.PlayerLevelInfo;

/**
 * Wrapper around the <code>com.google.android.gms.games.PlayerLevelInfo</code> object.
 *
 * <p>Container for information about a player's level progression.
 */
@BA.ShortName("GPlayPlayerLevelInfo")
public class PlayerLevelInfoWrapper {

    /* ---------------------------------------------------------------------------
     * Wrapped object
     * ------------------------------------------------------------------------- */
    protected PlayerLevelInfo _PLI = null;

    /**
     * Wraps an existing PlayerLevelInfo object in a wrapper.
     * <p />
     * IsInitialized will return True if the object is not null.
     */
    public PlayerLevelInfoWrapper(PlayerLevelInfo pli) {
        // Null is accepted; IsInitialized then returns False and the getters throw.
        _PLI = pli;
    }

    /**
     * Gets if this object is initialized.
     */
    public boolean IsInitialized() {
        return _PLI != null;
    }

    public boolean Equals(Object other) {
        // Another PlayerLevelInfoWrapper is compared by the information that it wraps.
        return _PLI.equals(other instanceof PlayerLevelInfoWrapper ? ((PlayerLevelInfoWrapper) other)._PLI : other);
    }

    /**
     * Get the current level the user has at the time the information was written.
     */
    public PlayerLevelWrapper getCurrentLevel() {
        // Null when there is no current level, not an empty wrapper.
        return Utils.PlayerLevelWrapperOrNull(_PLI.getCurrentLevel());
    }

    /**
     * Get the current XP total for the user as of the time the information was written.
     */
    public long getCurrentXpTotal() {
        return _PLI.getCurrentXpTotal();
    }

    /**
     * Get the timestamp of the most recent level up achieved.
     */
    public long getLastLevelUpTimestamp() {
        return _PLI.getLastLevelUpTimestamp();
    }

    /**
     * Get the next level that the user can achieve. At the maximum level this is the current level.
     */
    public PlayerLevelWrapper getNextLevel() {
        // The same level as getCurrentLevel at the top level, where IsMaxLevel is true.
        return Utils.PlayerLevelWrapperOrNull(_PLI.getNextLevel());
    }

    /**
     * Returns true if the user has reached the highest level possible. Returns false otherwise.
     */
    public boolean IsMaxLevel() {
        return _PLI.isMaxLevel();
    }
}
