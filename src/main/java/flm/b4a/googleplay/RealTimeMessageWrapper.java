package flm.b4a.googleplay;

import anywheresoftware.b4a.BA;

import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;

/**
 * Wrapper around the <code>com.google.android.gms.games.multiplayer.realtime.RealTimeMessage</code>
 * object.
 *
 * <p>A message received from a player in a realtime game. Contains the message data, the ID of the
 * player who sent the message, and whether this message was sent as reliable or unreliable.
 */
@BA.ShortName("GPlayRealTimeMessage")
public class RealTimeMessageWrapper {

    /* ---------------------------------------------------------------------------
     * Wrapped object
     * ------------------------------------------------------------------------- */
    protected RealTimeMessage _RTM;

    /**
     * Creates an empty wrapper.
     */
    public RealTimeMessageWrapper() {
        // Left null so IsInitialized reports False; the getters throw until a message is wrapped.
        _RTM = null;
    }

    /**
     * Wraps an existing RealTimeMessage object in a wrapper.
     * <p />
     * IsInitialized will return True if the message is not null.
     */
    public RealTimeMessageWrapper(RealTimeMessage rtm) {
        // No null check, so a null message gives an uninitialized wrapper.
        this._RTM = rtm;
    }

    /**
     * Gets if this object is initialized.
     */
    public boolean IsInitialized() { return _RTM != null; }

    /**
     * Retrieves the RealTimeMessage as a byte array.
     */
    public byte[] getMessageData() {
        // Returns the array as the platform gives it, with no copy made here.
        return _RTM.getMessageData();
    }

    /**
     * Retrieves the ID of the incoming real-time message's sender.
     */
    public String getSenderParticipantId() {
        // Passed through as is, without the empty-string substitution the other wrappers use.
        return _RTM.getSenderParticipantId();
    }

    /**
     * True if this message was sent using the {@link
     * com.google.android.gms.games.multiplayer.realtime.RealTimeMultiplayer#sendReliableMessage}
     * method. False if this message was sent by {@link
     * com.google.android.gms.games.multiplayer.realtime.RealTimeMultiplayer#sendUnreliableMessage}.
     */
    public boolean IsReliable() {
        // Tells which of the two send methods produced this message, and thus whether delivery was
        // reliable.
        return _RTM.isReliable();
    }
}
