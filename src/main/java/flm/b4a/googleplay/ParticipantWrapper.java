package flm.b4a.googleplay;

import android.net.Uri;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ImageViewWrapper;

import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.ParticipantResult;

/**
 * Wrapper around the <code>com.google.android.gms.games.multiplayer.Participant</code>
 * object.
 *
 * <p>Contains data for an individual in a room. Each participant has an ID,
 * which is unique within the room but not necessarily outside of it; participants in different
 * rooms could have the same ID. Each participant also has a status, which describes the invitation
 * status for that participant. Participants also have a "display name".
 */
@BA.ShortName("GPlayParticipant")
public class ParticipantWrapper {

    /**
     * Participant has not been invited to the room yet.
     */
    public static final int STATUS_NOT_INVITED_YET = 0;

    /**
     * Participant has been invited to the room but has not responded yet.
     */
    public static final int STATUS_INVITED = 1;

    /**
     * Participant has joined the room.
     */
    public static final int STATUS_JOINED = 2;

    /**
     * Participant has declined an invitation to the room.
     */
    public static final int STATUS_DECLINED = 3;

    /**
     * Participant has joined the room and subsequently left.
     */
    public static final int STATUS_LEFT = 4;

    /**
     * Participant has joined the room and subsequently finished playing.
     */
    public static final int STATUS_FINISHED = 5;

    /**
     * Participant's connection has dropped.
     */
    public static final int STATUS_UNRESPONSIVE = 6;

    /* ---------------------------------------------------------------------------
     * Wrapped object
     * ------------------------------------------------------------------------- */
    protected Participant _Participant;

    /**
     * Creates an empty wrapper.
     */
    public ParticipantWrapper() {
        // Left null so IsInitialized reports False; every getter below dereferences _Participant
        // and throws NullPointerException until a participant is wrapped.
        _Participant = null;
    }

    /**
     * Wraps an existing Participant object in a wrapper.
     * <p />
     * IsInitialized will return True if the participant is not null.
     */
    public ParticipantWrapper(Participant participant) {
        // No null check here, so a null participant yields an uninitialized wrapper rather than an
        // error.
        _Participant = participant;
    }

    /**
     * Gets if this object is initialized.
     */
    public boolean IsInitialized() { return _Participant != null; }

    /**
     * Get the participant's display name. This value should be used for display purposes only, as it
     * may not be unique.
     */
    public String getDisplayName() {
        // A null display name from the platform becomes an empty string, so callers never see
        // null.
        return Utils.StringOrEmpty(_Participant.getDisplayName());
    }

    /**
     * Base for GetHiResImage and GetIconImage
     */
    private static String GetImage(BA ba, Uri uri, ImageViewWrapper imgv, String methodName) {
        // The log line runs only when debugging is on and prints "null" when there is no image.
        if (GooglePlayConnection.DEBUG) BA.Log("Participant." + methodName + ": uri=" + uri);
        // The loading is handed to Utils with the same Uri, including a null one; the ImageView
        // is null for the variants that take the image from the "_onimageloaded" event.
        Utils.LoadImage(ba, uri, imgv);
        // A missing Uri is returned as an empty string, which is how callers test for "no image".
        return Utils.UriStringOrEmpty(uri);
    }

    /**
     * Begins loading a hi-res version of the participant's avatar into the given ImageView
     * and returns the image Uri as a string.
     * <p />
     * If no hi-res URL exists, the returned string will be empty.
     */
    public String GetHiResImage(BA ba, ImageViewWrapper targetImageView) {
        return GetImage(ba, _Participant.getHiResImageUri(), targetImageView, "GetHiResImage");
    }

    /**
     * Same as GetHiResImage but passes no ImageView, so the image arrives through the
     * "_onimageloaded" event.
     */
    public String GetHiResImage2(BA ba) {
        return GetImage(ba, _Participant.getHiResImageUri(), null, "GetHiResImage2");
    }

    /**
     * Begins loading an icon-resolution version of the participant's avatar into the given
     * ImageView and returns the image Uri as a string.
     * <p />
     * If no URL exists, the returned string will be empty.
     */
    public String GetIconImage(BA ba, ImageViewWrapper targetImageView) {
        return GetImage(ba, _Participant.getIconImageUri(), targetImageView, "GetIconImage");
    }

    /**
     * Same as GetIconImage but passes no ImageView, so the image arrives through the
     * "_onimageloaded" event.
     */
    public String GetIconImage2(BA ba) {
        return GetImage(ba, _Participant.getIconImageUri(), null, "GetIconImage2");
    }

    /**
     * Participant ID that is guaranteed to be unique within the room. This identifier is only
     * valid within the context of the room, and is not guaranteed to be stable across different
     * rooms.
     */
    public String getParticipantId() {
        // Empty rather than null when the platform has no ID.
        return Utils.StringOrEmpty(_Participant.getParticipantId());
    }

    /**
     * Returns the Player object representing the underlying player.
     */
    public PlayerWrapper getPlayer() {
        // Returns null, not an empty wrapper, when the participant has no player attached.
        return Utils.PlayerWrapperOrNull(_Participant.getPlayer());
    }

    /**
     * Get the participant result for this participant.
     * <p />
     * If the player has not yet left or completed the match, this value will be
     * <code>null</code>.
     *
     * @return the participant result, or <code>null</code> if the player has not yet left or finished
     *     the match
     */
    public ParticipantResultWrapper getResult() {
        // Null means no result yet; it is passed on as null instead of wrapping it, so callers
        // must check before use.
        ParticipantResult res = _Participant.getResult();
        if (res == null)
            return null;
        else
            return new ParticipantResultWrapper(res);
    }

    /**
     * Returns the participant status, which is the invitation status for that participant.
     * See the <code>STATUS_*</code> constants.
     */
    public int getStatus() {
        // Compare against the STATUS_* constants above, 0 to 6.
        return _Participant.getStatus();
    }

    /**
     * Returns a flag indicating whether the participant is connected to the room.
     */
    public boolean IsConnectedToRoom() {
        return _Participant.isConnectedToRoom();
    }
}
