package flm.b4a.googleplay;

import android.net.Uri;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ImageViewWrapper;

import com.google.android.gms.games.Player;
import com.google.android.gms.games.PlayerLevelInfo;

/**
 * Wrapper around the <code>com.google.android.gms.games.Player</code> object.
 */
@BA.ShortName("GPlayPlayer")
public class PlayerWrapper {
    
    /**
     * Value to use when the current XP for the player is unknown.
     */
    public static final long CURRENT_XP_UNKNOWN = -1;

    /**
     * Value to use when the last time that the player was played with is unknown.
     */
    public static final long TIMESTAMP_UNKNOWN = -1;
    
    /* ---------------------------------------------------------------------------
     * Wrapped object
     * ------------------------------------------------------------------------- */
    protected Player _Player;

    /**
     * Creates an empty wrapper.
     */
    public PlayerWrapper() {
        // Left null so IsInitialized reports False; the getters throw until a player is wrapped.
        _Player = null;
    }

    /**
     * Wraps an existing Player object in a wrapper.
     * <p />
     * IsInitialized will return True if the player is not null.
     */
    public PlayerWrapper(Player player) {
        // No null check, so a null player gives an uninitialized wrapper.
        this._Player = player;
    }
    
    /**
     * Gets if this object is initialized.
     */
    public boolean IsInitialized() { return _Player != null; }
    
    /**
     * Base for GetBannerImage and GetHiResImage and GetIconImage
     */
    private static String GetImage(BA ba, Uri uri, ImageViewWrapper imgv, String methodName) {
        // Logs only in debug mode; a missing Uri prints as "null".
        if (GooglePlayConnection.DEBUG) BA.Log("Player." + methodName + ": uri=" + uri);
        Utils.LoadImage(ba, uri, imgv);
        // A null Uri comes back as an empty string, so an empty result means no image.
        return Utils.UriStringOrEmpty(uri);
    }

    /**
     * Begins loading a landscape or portrait banner image for the player into the given ImageView
     * and returns the image Uri as a string.
     */
    public String GetBannerImage(BA ba, ImageViewWrapper targetImageView, boolean isLandscape) {
        // isLandscape picks which of the two banner Uris is loaded and returned.
        return GetImage(ba, isLandscape ? _Player.getBannerImageLandscapeUri() : _Player.getBannerImagePortraitUri(), targetImageView, "GetBannerImage");
    }

    /**
     * Same as GetBannerImage without an ImageView; the image arrives through the
     * "_onimageloaded" event.
     */
    public String GetBannerImage2(BA ba, boolean isLandscape) {
        return GetImage(ba, isLandscape ? _Player.getBannerImageLandscapeUri() : _Player.getBannerImagePortraitUri(), null, "GetBannerImage2");
    }    

    /**
     * Gets the display name of the player.
     */
    public String getDisplayName() {
        return Utils.StringOrEmpty(_Player.getDisplayName());
    }

    /**
     * Begins loading a hi-res version of the player's avatar into the given ImageView and returns
     * the image Uri as a string. To see if this player has an avatar, see HasHiResImage.
     * <p/>
     * Returns empty if the player does not have a hi-res image.
     */
    public String GetHiResImage(BA ba, ImageViewWrapper targetImageView) {
        return GetImage(ba, _Player.getHiResImageUri(), targetImageView, "GetHiResImage");
    }

    /**
     * Variant without an ImageView; the image arrives through the "_onimageloaded" event.
     */
    public String GetHiResImage2(BA ba) {
        return GetImage(ba, _Player.getHiResImageUri(), null, "GetHiResImage2");
    }

    /**
     * Begins loading an icon-resolution version of the player's avatar into the given ImageView
     * and returns the image Uri as a string. To see if this player has an image, see HasIconImage.
     * <p/>
     * Returns empty if the player does not have an icon image.
     */
    public String GetIconImage(BA ba, ImageViewWrapper targetImageView) {
        return GetImage(ba, _Player.getIconImageUri(), targetImageView, "GetIconImage");
    }

    /**
     * Variant without an ImageView; the image arrives through the "_onimageloaded" event.
     */
    public String GetIconImage2(BA ba) {
        return GetImage(ba, _Player.getIconImageUri(), null, "GetIconImage2");
    }

    /**
     * Returns the timestamp representing the most recent interaction between the current user and this
     * player.
     */
    public long getLastPlayedWithTimestamp() {
        // Can be TIMESTAMP_UNKNOWN (-1) when no interaction is known.
        return _Player.getLastPlayedWithTimestamp();
    }

    /**
     * Returns a PlayerLevelInfo object corresponding to the player's level information, or null
     * if it is not available.
     */
    public PlayerLevelInfoWrapper getLevelInfo() {
        // Null level info is returned as null rather than as an empty wrapper.
        PlayerLevelInfo pli = _Player.getLevelInfo();
        if (pli == null)
            return null;
        else
            return new PlayerLevelInfoWrapper(pli);
    }

    /**
     * Returns the player's ID.
     */
    public String getPlayerId() {
        // Null IDs become empty strings.
        return Utils.StringOrEmpty(_Player.getPlayerId());
    }

    /**
     * Returns the timestamp of when the player was retrieved from the server
     */
    public long getRetrievedTimestamp() {
        return _Player.getRetrievedTimestamp();
    }

    /**
     * Returns the player's title.
     */
    public String getTitle() {
        // Empty string when the player has no title.
        return Utils.StringOrEmpty(_Player.getTitle());
    }

    /**
     * Gets whether this player included a hi-res image URL.
     */
    public boolean HasHiResImage() {
        return _Player.hasHiResImage();
    }

    /**
     * Gets whether this player included an icon-resolution image URL.
     */
    public boolean HasIconImage() {
        return _Player.hasIconImage();
    }
}
