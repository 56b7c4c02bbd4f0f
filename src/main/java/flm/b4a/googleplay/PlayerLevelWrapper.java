package flm.b4a.googleplay;

import anywheresoftware.b4a.BA;

import com.google.android.gms.games.PlayerLevel;

/**
 * Wrapper around the <code>com.google.android.gms.games.PlayerLevel</code> object.
 *
 * <p>Container for information about a level for a given player.
 * This only contains information about one level.
 */
@BA.ShortName("GPlayPlayerLevel")
public class PlayerLevelWrapper {

    /* ---------------------------------------------------------------------------
     * Wrapped object
     * ------------------------------------------------------------------------- */
    protected PlayerLevel _PL = null;

    /**
     * Wraps an existing PlayerLevel object in a wrapper.
     * <p />
     * IsInitialized will return True if the object is not null.
     */
    public PlayerLevelWrapper(PlayerLevel pl) {
        // Null is accepted; IsInitialized then returns False and the getters throw.
        _PL = pl;
    }

    /**
     * Gets if this object is initialized.
     */
    public boolean IsInitialized() {
        return _PL != null;
    }

    public boolean Equals(Object other) {
        // Another PlayerLevelWrapper is compared by the level that it wraps.
        return _PL.equals(other instanceof PlayerLevelWrapper ? ((PlayerLevelWrapper) other)._PL : other);
    }

    /**
     * Get the numerical level that this PlayerLevel represents.
     */
    public int getLevelNumber() {
        return _PL.getLevelNumber();
    }

    /**
     * Get the maximum number of experience points for this level.
     */
    public long getMaxXP() {
        // Together with getMinXP this bounds the XP range of the level.
        return _PL.getMaxXp();
    }

    /**
     * Get the minimum number of experience points for this level.
     */
    public long getMinXP() {
        return _PL.getMinXp();
    }
}
