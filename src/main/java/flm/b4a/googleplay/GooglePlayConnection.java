package flm.b4a.googleplay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.view.Gravity;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.IOnActivityResult;
import anywheresoftware.b4a.objects.collections.List;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.Multiplayer;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatch;
import com.google.android.gms.games.request.GameRequest;
import com.google.android.gms.nearby.Nearby;

import java.lang.reflect.Field;
import java.util.ArrayList;

@BA.ShortName("GPlayConnection")
@BA.Author("J. Example")
@BA.Version(37.20f)
@SuppressWarnings("WeakerAccess")
public class GooglePlayConnection implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    public static boolean DEBUG = false;
    private static GoogleApiClient GAC;
    protected static String _evtPrefix;
    public static final String[] STATE_NAMES = { "Unconfigured", "Disconnected", "Connecting", "Connected", "Signed in"};
    
    public static final byte STATE_UNCONFIGURED = 0;
    public static final byte STATE_DISCONNECTED = 1;
    public static final byte STATE_CONNECTING = 2;
    public static final byte STATE_CONNECTED = 3;
    public static final byte STATE_SIGNED_IN = 4;
    public static final int SUSPD_CAUSE_SERVICE_DISCONNECTED = 1;
    public static final int SUSPD_CAUSE_NETWORK_LOST = 2;
    
    public static final int RESULT_SUCCESS = ConnectionResult.SUCCESS;
    public static final int RESULT_SERVICE_MISSING = ConnectionResult.SERVICE_MISSING;
    public static final int RESULT_SERVICE_VERSION_UPDATE_REQUIRED = ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED;
    public static final int RESULT_SERVICE_DISABLED = ConnectionResult.SERVICE_DISABLED;
    public static final int RESULT_SIGN_IN_REQUIRED = ConnectionResult.SIGN_IN_REQUIRED;
    public static final int RESULT_INVALID_ACCOUNT = ConnectionResult.INVALID_ACCOUNT;
    public static final int RESULT_RESOLUTION_REQUIRED = ConnectionResult.RESOLUTION_REQUIRED;
    public static final int RESULT_NETWORK_ERROR = ConnectionResult.NETWORK_ERROR;
    public static final int RESULT_INTERNAL_ERROR = ConnectionResult.INTERNAL_ERROR;
    public static final int RESULT_SERVICE_INVALID = ConnectionResult.SERVICE_INVALID;
    public static final int RESULT_DEVELOPER_ERROR = ConnectionResult.DEVELOPER_ERROR;
    public static final int RESULT_LICENSE_CHECK_FAILED = ConnectionResult.LICENSE_CHECK_FAILED;
    public static final int RESULT_CANCELED = ConnectionResult.CANCELED;
    public static final int RESULT_TIMEOUT = ConnectionResult.TIMEOUT;
    public static final int RESULT_INTERRUPTED = ConnectionResult.INTERRUPTED;
    public static final int RESULT_API_UNAVAILABLE = ConnectionResult.API_UNAVAILABLE;
    public static final int RESULT_SIGN_IN_FAILED = ConnectionResult.SIGN_IN_FAILED;
    public static final int RESULT_SERVICE_UPDATING = ConnectionResult.SERVICE_UPDATING;
    public static final int RESULT_SERVICE_MISSING_PERMISSION = ConnectionResult.SERVICE_MISSING_PERMISSION;
    public static final int RESULT_RESTRICTED_PROFILE = ConnectionResult.RESTRICTED_PROFILE;

    
    private BA _ba;
    private GoogleApiAvailability Availability = null;
    byte _State = STATE_UNCONFIGURED;
    private boolean _AutoSignIn = false;
    private boolean _ExpectingResolution = false;
    private IOnActivityResult iOnActivityResult;
    private String _InvitationID;
    private ArrayList<GameRequest> _Requests;
    private TurnBasedMatchWrapper _TurnBasedMatch;
    private RoomWrapper _Room;

    /**
     * Initializes the Google Play Games connection with the default account.
     * @param ba The BA.
     * @param opt Options.
     * @param evtPrefix The prefix of the raised events.
     */
    public void Initialize(BA ba, Options opt, String evtPrefix) {
        Initialize2(ba, "", opt, evtPrefix);
    }
    
    /**
     * Initializes the Google Play Games connection.
     * @param ba The BA.
     * @param account The account that will be used to log in. If you don't need to control which 
     * account is used to log into the app then pass an empty string here.
     * @param opt Options.
     * @param evtPrefix The prefix of the raised events.
     */
    public void Initialize2(BA ba, String account, Options opt, String evtPrefix) {
        // GAC is static and shared by all instances. Initializing twice on one instance throws,
        // but a second instance would replace the shared client.
        if (IsInitialized()) throw new RuntimeException("GPlayConnection already initialized.");
        _ba = ba;
        // Event names are built from this lower-cased prefix, for example "Games" gives
        // "games_onconnectionfailed". B4A event subs are looked up by lower-case name.
        _evtPrefix = evtPrefix.toLowerCase(BA.cul);
        if (DEBUG) BA.Log("Initialize: creating a GoogleAPIClient instance");
        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(ba.context, this, this);
        // An empty account string selects the default account. A null account would throw here.
        if (account.length() > 0) {
            builder.setAccountName(account);
        }
        else {
            builder.useDefaultAccount();
        }
        if (opt.GamesAPI) {
            Games.GamesOptions.Builder optbuild = Games.GamesOptions.builder();
            optbuild.setShowConnectingPopup(opt.ShowConnectionPopup);
            Games.GamesOptions go = optbuild.build();
            builder.addApi(Games.API, go);
            builder.addScope(Games.SCOPE_GAMES);
        }
        if (opt.SavedGamesAPI) {
            builder.addApi(Drive.API);
            builder.addScope(Drive.SCOPE_APPFOLDER);
        }
        if (opt.NearbyConnectionsAPI) {
            builder.addApi(Nearby.CONNECTIONS_API);
        }
        // The popup gravity defaults to top and centre horizontally, as set in Options.
        builder.setGravityForPopups(opt.GravityForPopup);
        GAC = builder.build();
        setState(STATE_DISCONNECTED);
        if (DEBUG) BA.Log("Initialize: ready for connection");
    }
    
    @BA.ShortName("GPlayConnectionOptions")
    static public class Options {
        public boolean GamesAPI = true;
        public boolean SavedGamesAPI = false;
        public boolean NearbyConnectionsAPI = false;
        public boolean ShowConnectionPopup = true;
        public int GravityForPopup = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
    }
    
    /**
     * Returns True if the connection has been initialized.
     * @return 
     */
    public boolean IsInitialized() {
        // Initialize2 moves the state to STATE_DISCONNECTED, so this returns True only after
        // initialization has completed.
        return _State != STATE_UNCONFIGURED;
    }
    
    /**
     * Returns True if the Games API or the Drive API is connected, i.e. if the user has to be 
     * signed in.
     * @return 
     */
    public boolean RequiresAuthentication() {
        // This throws if Initialize was never called, because GAC is still null.
        return GAC.hasConnectedApi(Games.API) || GAC.hasConnectedApi(Drive.API);
    }

    private void setState(byte newstate) {
        // The new state is used as an index into STATE_NAMES, so it must stay within 0 to 4.
        if (DEBUG) BA.Log("State change: " + getConnectionStateStr() + " -> " + STATE_NAMES[newstate]);
        _State = newstate;
    }
    
    public byte getConnectionState() {
        return _State;
    }
    
    public String getConnectionStateStr() {
        return STATE_NAMES[_State];
    }

    /**
     * The wrapper state can drift from the client, for example after a disconnect done by the
     * service. Connecting, disconnecting and the IsConnected and IsSignedIn queries call this
     * first; getConnectionState returns the cached state. It never downgrades STATE_SIGNED_IN to
     * STATE_CONNECTED while the client stays connected.
     */
    private void UpdateState() {
        // synchronizes the state with the APIclient's state.
        if (!IsInitialized()) return;
        if (GAC.isConnecting()) {
            // we are connecting
            if (_State != STATE_CONNECTING) setState(STATE_CONNECTING);
        }
        else if (GAC.isConnected()) {
            // we are connected (signed in or not)
            if ((_State != STATE_CONNECTED) && (_State != STATE_SIGNED_IN)) 
                setState(STATE_CONNECTED);    
        }
        else if (_State != STATE_DISCONNECTED) {
            setState(STATE_DISCONNECTED);
        }
    }
    
    /**
     * Initiates the connection process. If FirstAttempt is True, the availability of Google Play 
     * services is checked first and OnConnectionFailed is raised if they are not available.
     * <p>If FirstAttempt is False, a connection is only attempted when automatic sign-in is 
     * enabled, i.e. after a previous successful sign-in.</p>
     * <p>If the client is already connected but not signed in, passing True reconnects it.</p>
     * @param FirstAttempt True if this is the first attempt to connect. 
     */
    public void Connect(boolean FirstAttempt) {
        // UpdateState runs before the switch, so the decision is made on the client's real state
        // rather than a stale cached one.
        UpdateState();
        if (DEBUG) BA.Log("Connect: state = "+getConnectionStateStr());
        switch (_State) {
            case STATE_UNCONFIGURED:
                throw new IllegalStateException("Connect: error \"Unconfigured state\". Did you call Initialize?");
            case STATE_DISCONNECTED:
                // After the first attempt, only a prior successful sign-in (_AutoSignIn) allows
                // silent reconnection. For example, Connect(false) right after Initialize does
                // nothing.
                if ((_AutoSignIn || FirstAttempt)) {
                    if (DEBUG) BA.Log("Connect: " + ((FirstAttempt) ? "first attempt" : "auto sign-in"));
                    if (FirstAttempt) {
                        // The Google Play services check is done only on a first attempt. On
                        // failure OnConnectionFailed is raised with the user-resolvable flag and
                        // no connection is started.
                        Availability = GoogleApiAvailability.getInstance();
                        int resultCode = Availability.isGooglePlayServicesAvailable(_ba.context);
                        if (DEBUG) BA.Log("Connect: isGooglePlayServicesAvailable returned "+resultCode);
                        if (resultCode != ConnectionResult.SUCCESS) {
                            // Google Play services are not usable: report it and stop here
                            _ba.raiseEvent(this, _evtPrefix + "_onconnectionfailed", resultCode, 
                                    ErrorCodeToString(resultCode), Availability.isUserResolvableError(resultCode));
                            return;
                        }
                    }
                    // the result is reported through onConnected or onConnectionFailed
                    _InvitationID = null;
                    _Requests = null;
                    _TurnBasedMatch = null;
                    setState(STATE_CONNECTING);
                    GAC.connect();
                }
                else if (DEBUG) BA.Log("Connect: no auto sign-in, FirstAttempt is false");
                break;
            case STATE_CONNECTING:
                if (DEBUG) BA.Log("Connect: connection in progress, no action required");
                break;
            case STATE_CONNECTED:
                // A connected but not signed-in client reconnects only when FirstAttempt is True.
                // Passing False leaves it as it is.
                if (FirstAttempt) {
                    if (DEBUG) BA.Log("Connect: already connected, reconnecting");
                    _InvitationID = null;
                    _Requests = null;
                    _TurnBasedMatch = null;
                    setState(STATE_CONNECTING);
                    GAC.reconnect();
                }
                else if (DEBUG) BA.Log("Connect: already connected, no action required");
                break;
            case STATE_SIGNED_IN:
                if (DEBUG) BA.Log("Connect: already connected and signed in");
                break;
        }
    }
    
    /**
     * Similar to Connect but always connects (or reconnects if not disconnected), e.g. following 
     * an OnConnectionSuspended event.
     */
    public void Reconnect() {
        if (!IsInitialized()) throw new IllegalStateException("Reconnect: error \"Unconfigured state\". Did you call Initialize?");
        UpdateState();
        if (DEBUG) BA.Log("Reconnect: state = "+getConnectionStateStr());
        // Reconnect always clears the invitation, requests and turn-based match and always starts a
        // connection, whatever the current state, apart from an unconfigured one.
        _InvitationID = null;
        _Requests = null;
        _TurnBasedMatch = null;
        if (_State == STATE_DISCONNECTED) {
            if (DEBUG) BA.Log("Reconnect: disconnected, so connecting");
            setState(STATE_CONNECTING);
            GAC.connect();
        }
        else {
            if (DEBUG) BA.Log("Reconnect: reconnecting");
            setState(STATE_CONNECTING);
            GAC.reconnect();
        }
    }
    
    /**
     * Returns the unique identifier for the invitation that led to the creation of this 
     * connection. Returns Null if no invitation caused the connection. 
     */
    public String getInvitationID() {
        // The hint getters return Null unless the user is signed in, even when values were
        // captured during onConnected.
        if (IsSignedIn()) return _InvitationID;
        return null;
    }
    
    /**
     * Returns the list of game request objects that led to the creation of this connection.
     */
    public List getGameRequests() {
        if (IsSignedIn()) 
            return Utils.FromArrayListToB4AList_Request(_Requests == null ? new ArrayList<GameRequest>() : _Requests);
        else
            return null;
    }
    
    /**
     * Returns the turn-based game object that led to the creation of this connection.
     */
    public TurnBasedMatchWrapper getTurnBasedMatch() {
        if (IsSignedIn()) return _TurnBasedMatch;
        return null;
    }
    
    /**
     * Returns the room object that the player is in upon connection.
     */
    public RoomWrapper getRoom() {
        if (IsSignedIn()) return _Room;
        return null;
    }
    
    /**
     * Called when the client is connected. Reads the invitation, requests, turn-based match and 
     * room provided by the connection hint, if any.
     * @param connectionHint 
     */
    @Override
    public void onConnected(Bundle connectionHint) {
        UpdateState();
        if (DEBUG) BA.Log("onConnected: "+getConnectionStateStr());
        // OnClientConnected is raised before the hint is parsed and before sign-in succeeds, so
        // getInvitationID and the other getters still return Null inside that event.
        _ba.raiseEvent(this, _evtPrefix + "_onclientconnected");

        if (GAC.hasConnectedApi(Games.API)) {
            if (connectionHint != null) {
                // managing invitations made accessible with the connection hint
                if (DEBUG) BA.Log("onConnected: connection hint provided. Checking for invite.");
                Invitation inv = connectionHint.getParcelable(Multiplayer.EXTRA_INVITATION);
                if (inv != null) {
                    if (inv.getInvitationId() != null) {
                        _InvitationID = inv.getInvitationId();
                        if (DEBUG) BA.Log("onConnected: Invitation ID = " + _InvitationID);
                    }
                }
                // managing requests made accessible with the same connection hint
                if (DEBUG) BA.Log("onConnected: connection hint provided. Checking for requests.");
                // The requests list is replaced on every connection that has a hint. Without a
                // hint it stays cleared, and getGameRequests answers an empty list.
                _Requests = Games.Requests.getGameRequestsFromBundle(connectionHint);
                if (DEBUG && !_Requests.isEmpty()) 
                    BA.Log("onConnected: connection hint has " + _Requests.size() + " request(s)");
                // managing turn-based games made accessible with the same connection hint
                if (DEBUG) BA.Log("onConnected: connection hint provided. Checking for TurnBasedMatch game.");
                TurnBasedMatch m = connectionHint.getParcelable(Multiplayer.EXTRA_TURN_BASED_MATCH);
                if (m != null) {
                    _TurnBasedMatch = new TurnBasedMatchWrapper(m);
                    if (DEBUG) BA.Log("onConnected: TurnBasedMatch = " + _TurnBasedMatch);
                }
                // managing real-time games made accessible with the same connection hint
                if (DEBUG) BA.Log("onConnected: connection hint provided. Checking for Room.");
                Room room = connectionHint.getParcelable(Multiplayer.EXTRA_ROOM);
                if (room != null) {
                    _Room = new RoomWrapper(room);
                    if (DEBUG) BA.Log("onConnected: Room = " + _Room);
                }
            }
        } 
        // Sign-in counts as successful only when the Games API or the Drive API is connected. A
        // client that uses only Nearby stays in STATE_CONNECTED.
        if (RequiresAuthentication()) SucceedSignIn();
    }
    
    /**
     * Returns True if the client is connected, whether the user is signed in or not.
     */
    public boolean IsConnected() {
        UpdateState();
        return (_State == STATE_CONNECTED) || (_State == STATE_SIGNED_IN);
    }
    
    private void SucceedSignIn() {
        if (DEBUG) BA.Log("SucceedSignIn");
        setState(STATE_SIGNED_IN);
        _AutoSignIn = true;
        _ba.raiseEvent(this, _evtPrefix + "_onsigninsucceeded");
    }

    /**
     * Returns True if the user is signed in.
     * @return 
     */
    public boolean IsSignedIn() {
        UpdateState();
        return _State == STATE_SIGNED_IN;
    }
 
    
    /**
     * Called when the connection is suspended. Raises OnConnectionSuspended and, if the client 
     * is still connected, kills the connection and raises OnSignInFailed.
     * @param cause The reason for the disconnection. Defined by the SUSPD_CAUSE_* constants.
     */
    @Override
    public void onConnectionSuspended(int cause) {
        if (DEBUG) BA.Log("onConnectionSuspended: " + cause);
        String cs;
        UpdateState();
        if (cause == SUSPD_CAUSE_NETWORK_LOST)
            cs = "A peer device connection was lost.";
        else if (cause == SUSPD_CAUSE_SERVICE_DISCONNECTED)
            cs = "The service has been killed.";
        else
            cs = "Unknown error code";
        
        _ba.raiseEvent(this, _evtPrefix + "_onconnectionsuspended", cause, cs);
        // UpdateState ran above, so this branch reflects the client's current state. A connection
        // that is still live is torn down and reported as a sign-in failure with code 0.
        if (_State == STATE_DISCONNECTED) {
            if (DEBUG) BA.Log("onConnectionSuspended: already disconnected, so no action taken");
        }
        else {
            if (DEBUG) BA.Log("onConnectionSuspended: still connected -> killing the connection.");
            KillConnection();
            _ba.raiseEvent(this, _evtPrefix + "_onsigninfailed", 0, "Disconnected");
        }
    }
    
    /**
     * Shows the standard Google Play services error dialog for the given error code, if there 
     * is one.
     */
    public void ShowErrorDialog(int errorCode) {
        if (Availability == null) Availability = GoogleApiAvailability.getInstance();
        // 9002 is the request code passed for the error dialog. Nothing shown here handles that
        // result.
        Dialog dlg = Availability.getErrorDialog(_ba.activity, errorCode, 9002);
        if (dlg != null) dlg.show();
    }
    
 
    /**
     * Called when the connection fails. Raises OnConnectionFailed, then tries to resolve the 
     * failure.
     * @param result 
     */
    @Override
    public void onConnectionFailed(ConnectionResult result) {
        int errCode = result.getErrorCode();
        if (DEBUG) {
            BA.Log("onConnectionFailed: " + ErrorCodeToString(errCode));
            BA.Log(" - code: "+errCode);
            BA.Log(" - resolvable: "+result.hasResolution());
        }
        _ba.raiseEvent(this, _evtPrefix + "_onconnectionfailed", errCode, 
                    ErrorCodeToString(errCode), result.hasResolution());
        // then we try to resolve the situation
        ResolveConnectionResult(result);
    }
    
    static String ActivityResultCodeToString(int code) {
        switch (code) {
            case Activity.RESULT_OK: return "RESULT_OK";
            case Activity.RESULT_CANCELED: return "RESULT_CANCELED";
            case GamesActivityResultCodes.RESULT_RECONNECT_REQUIRED: return "RESULT_RECONNECT_REQUIRED";
            case GamesActivityResultCodes.RESULT_SIGN_IN_FAILED: return "SIGN_IN_FAILED";
            case GamesActivityResultCodes.RESULT_LICENSE_FAILED: return "RESULT_LICENSE_FAILED";
            case GamesActivityResultCodes.RESULT_APP_MISCONFIGURED: return "RESULT_APP_MISCONFIGURED";
            case GamesActivityResultCodes.RESULT_LEFT_ROOM: return "RESULT_LEFT_ROOM";
            case GamesActivityResultCodes.RESULT_NETWORK_FAILURE: return "RESULT_NETWORK_FAILURE";
            case GamesActivityResultCodes.RESULT_SEND_REQUEST_FAILED: return "SEND_REQUEST_FAILED";
            case GamesActivityResultCodes.RESULT_INVALID_ROOM: return "RESULT_INVALID_ROOM";
            default: return String.valueOf(code);
        }
    }
    
    /**
     * Starts the resolution of a failed connection if the result has one, otherwise gives up.
     * <p>When the resolution activity returns, RESULT_OK and RESULT_RECONNECT_REQUIRED connect 
     * the client again, RESULT_CANCELED disconnects and raises OnSignInFailed, and any other 
     * result code gives up.</p>
     * @param result 
     */
    private void ResolveConnectionResult(ConnectionResult result) {
        // Only one resolution may be pending at a time. A second failure arriving while the user
        // is still in the resolution activity is ignored, so two activities never compete for the
        // same callback.
        if (_ExpectingResolution) {
            if (DEBUG) BA.Log("ResolveConnectionResult: already expecting the result of a previous resolution.");
            return;
        }
        if (result.hasResolution()) {  
            if (DEBUG) BA.Log("ResolveConnectionResult: result has resolution. Starting it.");
            // The callback keeps a reference to result so that GiveUp can report the original
            // connection error code alongside the activity result code.
            iOnActivityResult = new IOnActivityResult() {
                @Override
                public void ResultArrived(int resCode, Intent intent) {
                    if (DEBUG) BA.Log("OnActivityResult: " + ActivityResultCodeToString(resCode));
                    _ExpectingResolution = false;
                    if (resCode == Activity.RESULT_OK) {
                        // the resolution succeeded, so connect again
                        if (DEBUG) BA.Log("OnActivityResult: resolution was RESULT_OK, so connecting client again.");
                        GAC.connect();
                    }
                    else if (resCode == GamesActivityResultCodes.RESULT_RECONNECT_REQUIRED) {
                        // a new connection is required
                        if (DEBUG) BA.Log("OnActivityResult: resolution was RECONNECT_REQUIRED, " + 
                            "so reconnecting.");
                        GAC.connect();
                    }
                    else if (resCode == Activity.RESULT_CANCELED) {
                        // the user canceled the resolution
                        if (DEBUG) BA.Log("OnActivityResult: got a cancellation result, so disconnecting.");
                        // A cancelled resolution disables automatic sign-in, so later
                        // Connect(false) calls do nothing until Connect(true) is called again.
                        _AutoSignIn = false;
                        KillConnection();
                        _ba.raiseEvent(this, _evtPrefix + "_onsigninfailed", resCode, 
                                ActivityResultCodeToString(resCode));
                    }
                    else {
                        // connection not resolved - give up
                        if (DEBUG) BA.Log("OnActivityResult: not resolved, so giving up.");
                        GiveUp(result.getErrorCode(), resCode);
                    }
                }
            };
            
            BA processBA = _ba.processBA;
            if (processBA == null) processBA = _ba;
            try {
                // Starting with a null intent only registers the callback and reserves a request
                // code. The NullPointerException from the missing intent is swallowed on purpose,
                // and the real activity is launched below by startResolutionForResult.
                processBA.startActivityForResult(iOnActivityResult, null);
            } catch (NullPointerException e) {
            }
            // retrieves the request code that B4A has just assigned to the callback above
            int rCode;
            BA.SharedProcessBA sharedProcessBA = processBA.sharedProcessBA;
            try {
                // The request code is read back from B4A's shared counter, which
                // startActivityForResult has just incremented, so subtracting one gives the code
                // registered for iOnActivityResult. If the field cannot be read there is no way to
                // route the result, so the failure is rethrown.
                Field f = BA.SharedProcessBA.class.getDeclaredField("onActivityResultCode");
                f.setAccessible(true);
                rCode = f.getInt(sharedProcessBA) - 1;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            try {
                // The flag is set before the activity starts and cleared as the first step of
                // ResultArrived, so every arriving result clears it whatever the outcome.
                _ExpectingResolution = true;
                result.startResolutionForResult(_ba.activity, rCode);
                // opens the resolution activity so that the user can interact
            } catch (IntentSender.SendIntentException e) {
                // ... fail and try again
                if (DEBUG) BA.Log("ResolveConnectionResult: SendIntentException, so connecting again.");
                // If the resolution intent cannot be sent, no result will arrive, so the flag is
                // cleared and a fresh connect is tried.
                _ExpectingResolution = false;
                GAC.connect();
            }
        }
        else {
            if (DEBUG) BA.Log("ResolveConnectionResult: result has no resolution. Giving up.");
            GiveUp(result.getErrorCode(), 0);
        }
    } 
    
    private void GiveUp(int error_code, int activityresult_code) {
        String st;
        // An activity result code of 0 means no resolution activity ran, so the message describes
        // the connection error instead.
        if (activityresult_code == 0) {
            st = ErrorCodeToString(error_code) + ", not resolved";
        }
        else {
            st = ActivityResultCodeToString(activityresult_code);
        }
        _ba.raiseEvent(this, _evtPrefix + "_ongivingup", error_code, 
               ErrorCodeToString(error_code), activityresult_code, st);
        _AutoSignIn = false;
        KillConnection();
        _ba.raiseEvent(this, _evtPrefix + "_onsigninfailed", activityresult_code, st);
    }
    
    private void KillConnection() {
        // disconnects the client and clears the connection data, without signing out
        if (DEBUG) BA.Log("KillConnection: killing connection.");
        UpdateState();
        // Disconnecting only when not already disconnected keeps repeated calls harmless. The hint
        // data is cleared together with the disconnect.
        if (_State != STATE_DISCONNECTED) {
            GAC.disconnect();
            setState(STATE_DISCONNECTED);
            _InvitationID = null;
            _Requests = null;
            _TurnBasedMatch = null;
            _Room = null;
        }
        if (DEBUG) BA.Log("KillConnection: Google API client disconnected.");
    }
    
    /**
     * Kills the connection to the GAC.
     * @param SignOutToo If True, we sign out upon disconnecting.
     */
    public void Disconnect(boolean SignOutToo) {
        UpdateState();
        if (_State == STATE_DISCONNECTED) {
            if (DEBUG) BA.Log("Disconnect: already disconnected, ignoring.");
            return;
        }
        if (SignOutToo) {
            if (DEBUG) BA.Log("Disconnect: signing out from the Google API client.");
            // SignOut completes asynchronously, while KillConnection runs right away. The sign-out
            // may therefore still be pending when the client disconnects.
            SignOut();
        }
        if (DEBUG) BA.Log("Disconnect: proceeding with disconnection.");
        KillConnection(); 
    }
    
    private class SignOutEvent implements ResultCallback<Status> {
        @Override
        public void onResult(Status status) {
            if (DEBUG) BA.Log("SignOut: complete");
            // After a sign-out the client may still be connected. In that case the state is set to
            // STATE_CONNECTED explicitly, because UpdateState would keep STATE_SIGNED_IN.
            if (GAC.isConnected()) 
                setState(STATE_CONNECTED); 
            else
                UpdateState();
            _ba.raiseEvent2(this, true, _evtPrefix + "_onsignoutcomplete", false, status.getStatusCode());
        }
    }
    
    /** 
     * Signs the user out without disconnecting the GAC. 
     * OnSignOutComplete is raised when done.
     */
    public void SignOut() {
        if (DEBUG) BA.Log("SignOut");
        SignOutEvent event = new SignOutEvent();
        Games.signOut(GAC).setResultCallback(event);
    }
    
    /** Returns the shared Google API client. */
    protected static GoogleApiClient getAPIclient() {
        return GAC;
    }
    
    /**
     * Maps the given error code to a readable string.
     * @param errorCode An error code having one of the values of the RESULT_*-constants.
     */
    static String ErrorCodeToString(int errorCode){
        switch (errorCode) {
            case RESULT_SUCCESS: return "Success";
            case RESULT_SERVICE_MISSING: return "Service missing";
            case RESULT_SERVICE_VERSION_UPDATE_REQUIRED: return "Service version update required";
            case RESULT_SERVICE_DISABLED: return "Service disabled";
            case RESULT_SIGN_IN_REQUIRED: return "Sign in required";
            case RESULT_INVALID_ACCOUNT: return "Invalid account";
            case RESULT_RESOLUTION_REQUIRED: return "Resolution required";
            case RESULT_NETWORK_ERROR: return "Network error";
            case RESULT_INTERNAL_ERROR: return "Internal error";
            case RESULT_SERVICE_INVALID: return "Service invalid";
            case RESULT_DEVELOPER_ERROR: return "Developer error";
            case RESULT_LICENSE_CHECK_FAILED: return "License check failed";
            case RESULT_CANCELED: return "Canceled";
            case RESULT_TIMEOUT: return "Timeout";
            case RESULT_INTERRUPTED: return "Interrupted";
            case RESULT_API_UNAVAILABLE: return "API unavailable";
            case RESULT_SIGN_IN_FAILED: return "Sign in failed";
            case RESULT_SERVICE_UPDATING: return "Service updating";
            case RESULT_SERVICE_MISSING_PERMISSION: return "Service missing permission";
            case RESULT_RESTRICTED_PROFILE: return "Restricted profile";
        }
        return "Unknown error code";
    }
    
    
    
}
