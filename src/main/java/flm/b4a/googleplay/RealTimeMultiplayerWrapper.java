package flm.b4a.googleplay;

import android.content.Intent;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMultiplayer;

import java.util.ArrayList;

/**
 * Wrapper around the
 * <code>com.google.android.gms.games.multiplayer.realtime.RealTimeMultiplayer</code> object.
 *
 * <p>RealTimeMultiplayer provides API access to the real-time multiplayer features of the Google
 * Play Games service.
 */
@BA.ShortName("GPlayRealTimeMultiplayer")
public class RealTimeMultiplayerWrapper {

    /* ---------------------------------------------------------------------------
     * Constants
     * ------------------------------------------------------------------------- */

    /**
     * Maximum message length, in bytes, for reliable messages.
     */
    public static final int MAX_RELIABLE_MESSAGE_LEN = 1400;

    /**
     * Maximum message length, in bytes, for unreliable messages.
     */
    public static final int MAX_UNRELIABLE_MESSAGE_LEN = 1168;

    //
    // Send status codes
    //
    /**
     * Returned when the message packet was successfully sent.
     */
    public static final int SEND_STATUS_OK = 0;

    /**
     * Returned when the message packet was not sent.
     */
    public static final int SEND_STATUS_FAILED = -1;

    //
    // Intent extra keys for the waiting room
    //
    public static final String EXTRA_ROOM = "room";
    /**
     * Intent extra keys carrying the automatch player range.
     */
    public static final String EXTRA_MIN_AUTOMATCH_PLAYERS = "min_automatch_players";
    public static final String EXTRA_MAX_AUTOMATCH_PLAYERS = "max_automatch_players";

    //
    // Intent extra key for the invitation; use GetInvitationFromIntentExtra function.
    //
    public static final String EXTRA_INVITATION = "invitation";

    //
    // Intent extra key for the selected players; use GetPlayerIDsFromIntentExtra function.
    //
    public static final String EXTRA_PLAYER_IDS = "players";

    //
    // Status codes
    //
    public static final int STATUS_OK = 0;
    /**
     * Value of the general internal failure code.
     */
    public static final int STATUS_INTERNAL_ERROR = 1;

    /**
     * Codes in the 7000 range are the real-time specific failures.
     */
    public static final int STATUS_MESSAGE_SEND_FAILED = 7001;
    public static final int STATUS_INVALID_ROOM_ID = 7002;
    public static final int STATUS_CONNECTION_FAILED = 7000;
    public static final int STATUS_ROOM_NOT_JOINED = 7004;
    public static final int STATUS_INACTIVE_ROOM = 7005;

    // Shared callback for reliable messages, created on first send
    private RealTimeMultiplayer.ReliableMessageSentCallback _RMSC;
        
    /* ---------------------------------------------------------------------------
     * Wrapped object
     * ------------------------------------------------------------------------- */
    protected RealTimeMultiplayer _RTMp = null;

    /**
     * Initializes the object.
     */
    public void Initialize() {
        // Takes the shared RealTimeMultiplayer entry point; all room and message calls need this
        // first.
        _RTMp = Games.RealTimeMultiplayer;
    }

    /**
     * Gets if this object is initialized.
     */
    public boolean IsInitialized() { return _RTMp != null; }

    /* ---------------------------------------------------------------------------
     *  Automatch
     * ------------------------------------------------------------------------- */

    /**
     * Gets an Intent that, when launched, presents a view that allows the user to select opponents.
     */
    public Intent GetSelectOpponentsIntent(int minPlayers, int maxPlayers, boolean allowAutomatch) {
        // The log shows min and max but not allowAutomatch.
        if (GooglePlayConnection.DEBUG) BA.Log("RealTimeMp.GetSelectOpponentsIntent: min=" + minPlayers + " max=" + maxPlayers);
        return _RTMp.getSelectOpponentsIntent(GooglePlayConnection.getAPIclient(), minPlayers, maxPlayers, allowAutomatch);
    }

    /**
     * Get a list of player IDs from the result of a select opponents intent.
     *
     * @return A list of player IDs, or null if there is none.
     */
    public static Object/*List*/ GetPlayerIDsFromIntentExtra(Intent intent) {
        // Reads the IDs stored under EXTRA_PLAYER_IDS; null when the extra is absent.
        ArrayList<String> data = intent.getStringArrayListExtra(EXTRA_PLAYER_IDS);
        // A missing or empty list both give null, so callers only need one check.
        if (data == null || data.isEmpty())
            return null;
        else
            return Utils.FromArrayListToB4AList_String(data);
    }

    /* ---------------------------------------------------------------------------
     * Rooms management
     * ------------------------------------------------------------------------- */
    /**
     * Creates a room with the given configuration.
     */
    public void Create(RoomConfigWrapper config) {
        if (GooglePlayConnection.DEBUG) BA.Log("RealTimeMp.Create: " + config);
        // Kept before creating so Leave can later use this config's room update listener.
        _Config = config;
        _RTMp.create(GooglePlayConnection.getAPIclient(), config._RC);
    }

    /**
     * Last config passed to Create or Join; Leave uses it to find the listener, and each new call
     * replaces it.
     */
    private RoomConfigWrapper _Config;

    /**
     * Joins a room with the given configuration.
     */
    public void Join(RoomConfigWrapper config) {
        if (GooglePlayConnection.DEBUG) BA.Log("RealTimeMp.Join: " + config);
        // Kept before joining so Leave can later use this config's room update listener.
        _Config = config;
        _RTMp.join(GooglePlayConnection.getAPIclient(), config._RC);
    }

    /**
     * Decline a room invitation.
     */
    public void DeclineInvitation(String invitationId) {
        if (GooglePlayConnection.DEBUG) BA.Log("RealTimeMp.DeclineInvitation: " + invitationId);
        _RTMp.declineInvitation(GooglePlayConnection.getAPIclient(), invitationId);
    }

    /**
     * Dismiss an invitation.
     */
    public void DismissInvitation(String invitationId) {
        if (GooglePlayConnection.DEBUG) BA.Log("RealTimeMp.DismissInvitation: " + invitationId);
        _RTMp.dismissInvitation(GooglePlayConnection.getAPIclient(), invitationId);
    }

    /**
     * Leave a room.
     */
    public void Leave(String roomId) {
        // Without a prior Create or Join on this object, Leave does nothing and raises no error.
        if (GooglePlayConnection.DEBUG) BA.Log("RealTimeMp.Leave: " + roomId);
        if (_Config != null && _Config.IsInitialized())
            _RTMp.leave(GooglePlayConnection.getAPIclient(), _Config._roomUpdateListener, roomId);
    }

    /* ---------------------------------------------------------------------------
     * Waiting Room Intents
     * ------------------------------------------------------------------------- */
    /**
     * Gets an intent to launch the waiting room UI for the given room.
     *
     * @param room The room the client is currently in.
     * @param minParticipantsToStart The minimum number of participants to start.
     * @return Intent The intent to launch the waiting room UI.
     */
    public Intent GetWaitingRoomIntent(RoomWrapper room, int minParticipantsToStart) {
        if (GooglePlayConnection.DEBUG) BA.Log("RealTimeMp.GetWaitingRoomIntent: MinParticipantsToStart=" + minParticipantsToStart);
        // Reads room._Room directly, so an uninitialized RoomWrapper passes null to the platform.
        return _RTMp.getWaitingRoomIntent(GooglePlayConnection.getAPIclient(), room._Room, minParticipantsToStart);
    }

    /**
     * Get the invitation from the result of an 'invitations inbox' (android.app.Activity) intent.
     *
     * @return The invitation data or null if not available.
     */
    public static InvitationWrapper GetInvitationFromIntentExtra(Intent intent) {
        // The cast matches the type stored under EXTRA_INVITATION; a missing extra gives null.
        return Utils.InvitationWrapperOrNull((Invitation)intent.getParcelableExtra(EXTRA_INVITATION));
    }

    /**
     * Call this to get an intent to display all the invitations to the user.
     * Handle the result by calling GetInvitationFromIntentExtra on the result data.
     */
    public static Intent GetInvitationInboxIntent() {
        if (GooglePlayConnection.DEBUG) BA.Log("RealTimeMp.GetInvitationInboxIntent");
        // Static and separate from Initialize, so it works without an initialized instance but
        // still needs the API client.
        return Games.Invitations.getInvitationInboxIntent(GooglePlayConnection.getAPIclient());
    }

    /* ---------------------------------------------------------------------------
     * In-room messages
     * ------------------------------------------------------------------------- */
    /**
     * Send a reliable message to a room participant.
     * This function will fire an event with the following parameters: (StatusCode As Int, TokenId As Int, RecipientParticipantId As String)
     */
    public int SendReliableMessage(final BA ba, String roomId, String recipientParticipantId, byte[] messageData) {
        // The log shows only the recipient, not the data or its size.
        if (GooglePlayConnection.DEBUG) BA.Log("RealTimeMp.SendReliableMessage: To=" + recipientParticipantId);
        // The callback is built once and reused, so it keeps the BA from the first call; later
        // calls with another BA still raise events through the first.
        if (_RMSC == null) {
            _RMSC = new RealTimeMultiplayer.ReliableMessageSentCallback() {
                @Override
                public void onRealTimeMessageSent(int statusCode, int token, String recipientParticipantId) {
                    // Raises <prefix>_onrealtimemessagesent with status, token and recipient; the
                    // token matches the value this method returns.
                    ba.raiseEvent2(this, true, GooglePlayConnection._evtPrefix + "_onrealtimemessagesent", false, statusCode, token, recipientParticipantId);
                }
            };
        }
        // The return value is a token for matching the sent event, or SEND_STATUS_FAILED (-1) if
        // it was not sent; reliable data must not exceed MAX_RELIABLE_MESSAGE_LEN (1400) bytes.
        return _RTMp.sendReliableMessage(GooglePlayConnection.getAPIclient(), _RMSC, messageData, roomId, recipientParticipantId);
    }

    /**
     * Send an unreliable message to a room participant.
     * This function fires no event.
     */
    public int SendUnreliableMessage(BA ba, String roomId, String recipientParticipantId, byte[] messageData) {
        if (GooglePlayConnection.DEBUG) BA.Log("RealTimeMp.SendUnreliableMessage: To=" + recipientParticipantId);
        // The return value is SEND_STATUS_OK or SEND_STATUS_FAILED; data must not exceed
        // MAX_UNRELIABLE_MESSAGE_LEN (1168) bytes.
        return _RTMp.sendUnreliableMessage(GooglePlayConnection.getAPIclient(), messageData, roomId, recipientParticipantId);
    }

    /**
     * Send an unreliable message to a set of participants.
     * This function fires no event.
     */
    public int SendUnreliableMessage2(BA ba, String roomId, List recipientParticipantIds, byte[] messageData) {
        if (GooglePlayConnection.DEBUG) BA.Log("RealTimeMp.SendUnreliableMessage2");
        // The B4A list is turned into an ArrayList of strings for the platform call.
        return _RTMp.sendUnreliableMessage(GooglePlayConnection.getAPIclient(), messageData, roomId, Utils.FromB4AListToArrayList_String(recipientParticipantIds));
    }

    /**
     * Send an unreliable message to all remote room participants.
     * This function fires no event.
     */
    public int SendUnreliableMessageToOthers(BA ba, String roomId, byte[] messageData) {
        if (GooglePlayConnection.DEBUG) BA.Log("RealTimeMp.SendUnreliableMessageToOthers");
        // Sends to every participant in the room except the local one.
        return _RTMp.sendUnreliableMessageToOthers(GooglePlayConnection.getAPIclient(), messageData, roomId);
    }
}
