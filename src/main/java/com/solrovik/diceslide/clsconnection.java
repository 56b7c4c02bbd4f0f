/*
 * Wraps a GooglePlayConnection and turns its GPC_ events into calls on a caller-supplied object.
 * Successes call the success sub with a byte code, and failures call the error sub with a
 * _typerror record holding a code, a message and an error-kind byte. _initialize must come first:
 * it sets up the BA context, stores the callback target and sub names, sets the library's DEBUG
 * flag and initializes the connection with the chosen APIs. Connect, Reconnect, SignOut and
 * Disconnect then drive the connection, and their outcomes are reported through the GPC_ handlers
 * rather than returned. The success and error codes are separate byte sets whose values overlap,
 * so a receiver tells them apart by which sub was called.
 */
package com.solrovik.diceslide;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

import flm.b4a.googleplay.GooglePlayConnection;

import java.lang.reflect.Method;
import java.util.HashMap;

public class clsconnection extends B4AClass.ImplB4AClass implements BA.SubDelegator{

	private static HashMap<String, Method> htSubs;

	/**
	 * Record handed to the error sub: Error holds one of the _error_* codes, Code holds the cause
	 * or status number from the event, and Msg holds its text.
	 */
	public static class _typerror{
		public boolean IsInitialized;
public int Code;
public String Msg;
public byte Error;
public void Initialize() {
IsInitialized = true;
Code = 0;
Msg = "";
Error = 0;
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}
}

	/**
	 * Builds this instance's BA only once, and fills the static htSubs table on the first instance
	 * only, so later instances reuse it. It then runs _class_globals, either by reflection in
	 * shell mode or as an event, which resets every global, including _connection and _callback.
	 */
	private void innerInitialize(BA ba) throws Exception {
		if (this.ba == null) {
			this.ba = new BA(ba, this, htSubs, "com.solrovik.diceslide.clsconnection");
			if (htSubs == null) {
				this.ba.loadHtSubs(getClass());
				htSubs = this.ba.htSubs;
			}
		}
		if (BA.isShellModeRuntimeCheck(this.ba)) {
			getClass().getMethod("_class_globals", clsconnection.class).invoke(this, new Object[]{null});
		} else {
			this.ba.raiseEvent2(null, true, "class_globals", false);
		}
	}

public Common __c = null;
public GooglePlayConnection _connection = null;
/**
 * Error kinds 0 to 4 travel inside _typerror.Error, while the success codes 0 to 2 below are
 * passed to the success sub directly.
 */
public byte _error_connection_failed = 0;
public byte _error_connection_suspended = 0;
public byte _error_no_network = 0;
public byte _error_signin_failed = 0;
public byte _error_signout = 0;
public byte _success_signin = 0;
public byte _success_signout = 0;
public byte _success_connected = 0;
/**
 * Until _initialize stores the real target, callbacks go to this plain Object with empty sub
 * names.
 */
public Object _callback = null;
public String _successsub = "";
public String _errorsub = "";
public main _main = null;
public starter _starter = null;
public options _options = null;
public stats _stats = null;
public highscores _highscores = null;
public purchase _purchase = null;
public String  _class_globals() throws Exception{
_connection = new GooglePlayConnection();
_error_connection_failed = (byte) (0);
_error_connection_suspended = (byte) (1);
_error_no_network = (byte) (2);
_error_signin_failed = (byte) (3);
_error_signout = (byte) (4);
_success_signin = (byte) (0);
_success_signout = (byte) (1);
_success_connected = (byte) (2);
_callback = new Object();
_successsub = "";
_errorsub = "";
return "";
}
/**
 * Reports _success_connected (2) to the success sub, then logs IsConnected whether or not DEBUG is
 * set.
 */
public String  _gpc_onclientconnected() throws Exception{
if (GooglePlayConnection.DEBUG) { 
Common.LogImpl("27798785","GPC_onClientConnected",0);
 };
Common.CallSubNew2(ba,_callback,_successsub,(Object)(_success_connected));
Common.LogImpl("27798787","GPC IsConnected: "+Common.SmartStringFormatter("",(Object)(_connection.IsConnected())),0);
return "";
}
/**
 * A resolvable failure never reaches the error callback; the error dialog is shown only when the
 * connection is disconnected, and otherwise nothing is reported.
 */
public String  _gpc_onconnectionfailed(int _errorcode,String _errormsg,boolean _resolvable) throws Exception{
byte _connectionstate = 0;
clsconnection._typerror _errinfo = null;
if (GooglePlayConnection.DEBUG) { 
Common.LogImpl("27864321","GPC_onConnectionFailed: ErrorMsg=\""+_errormsg+"\" Resolvable="+BA.ObjectToString(_resolvable),0);
 };
if (_resolvable) { 
_connectionstate = _connection.getConnectionState();
 // Only a disconnected state lets the user resolve the failure through the error dialog
if (_connectionstate==GooglePlayConnection.STATE_DISCONNECTED) { 
_connection.ShowErrorDialog(_errorcode);
 };
 }else {
// A failure that is not resolvable goes to the error sub with Error = _error_connection_failed (0)
// and the event's code and message.
_errinfo = new clsconnection._typerror();
_errinfo.Initialize();
_errinfo.Code = _errorcode;
_errinfo.Msg = _errormsg;
_errinfo.Error = _error_connection_failed;
Common.CallSubNew2(ba,_callback,_errorsub,(Object)(_errinfo));
 };
return "";
}
/**
 * Every suspension is reported as an error with Error = 1 and Code = the cause number.
 */
public String  _gpc_onconnectionsuspended(int _cause,String _causemsg) throws Exception{
clsconnection._typerror _errinfo = null;
if (GooglePlayConnection.DEBUG) { 
Common.LogImpl("27929857","GPC_onConnectionSuspended: Cause=\""+_causemsg+"\"",0);
 };
_errinfo = new clsconnection._typerror();
_errinfo.Initialize();
_errinfo.Code = _cause;
_errinfo.Msg = _causemsg;
_errinfo.Error = _error_connection_suspended;
Common.CallSubNew2(ba,_callback,_errorsub,(Object)(_errinfo));
return "";
}
/**
 * Only logs when DEBUG is set, and the callback is not told; _ongivingup below behaves the same
 * way.
 */
public String  _gpc_onconnectivitychange(int _networktype,boolean _connectionorconnecting) throws Exception{
if (GooglePlayConnection.DEBUG) { 
Common.LogImpl("28192001","GPC_onConnectivityChange: NetworkType="+BA.NumberToString(_networktype)+" IsConnectedOrConnecting="+BA.ObjectToString(_connectionorconnecting),0);
 };
return "";
}
public String  _gpc_ongivingup(int _errorcode,String _errormsg,int _resolvecode,String _resolvemsg) throws Exception{
if (GooglePlayConnection.DEBUG) { 
Common.LogImpl("27995393","GPC_onGivingUp: ErrorMsg=\""+_errormsg+"\" ResolveMsg=\""+_resolvemsg+"\"",0);
 };
return "";
}
/**
 * Reports a sign-in failure with Error = _error_signin_failed (3).
 */
public String  _gpc_onsigninfailed(int _cause,String _causemsg) throws Exception{
clsconnection._typerror _errinfo = null;
if (GooglePlayConnection.DEBUG) { 
Common.LogImpl("28060929","GPC_onSignInFailed: Reason=\""+_causemsg+"\"",0);
 };
_errinfo = new clsconnection._typerror();
_errinfo.Initialize();
_errinfo.Code = _cause;
_errinfo.Msg = _causemsg;
_errinfo.Error = _error_signin_failed;
Common.CallSubNew2(ba,_callback,_errorsub,(Object)(_errinfo));
return "";
}
/**
 * Reports sign-in success with code 0, the same value as _error_connection_failed, so only the sub
 * called tells them apart.
 */
public String  _gpc_onsigninsucceeded() throws Exception{
if (GooglePlayConnection.DEBUG) { 
Common.LogImpl("28126465","GPC_onSignInSucceeded",0);
 };
Common.CallSubNew2(ba,_callback,_successsub,(Object)(_success_signin));
return "";
}
/**
 * Status 0 counts as success and sends _success_signout (1). Any other status goes to the error
 * sub with Error 4 and a fixed message; for example, status 8 gives Code 8.
 */
public String  _gpc_onsignoutcomplete(int _statuscode) throws Exception{
clsconnection._typerror _errinfo = null;
if (GooglePlayConnection.DEBUG) { 
Common.LogImpl("28257537","GPC_onSignOutComplete: StatusCode="+BA.NumberToString(_statuscode),0);
 };
if (_statuscode==0) { 
Common.CallSubNew2(ba,_callback,_successsub,(Object)(_success_signout));
 }else {
_errinfo = new clsconnection._typerror();
_errinfo.Initialize();
_errinfo.Code = _statuscode;
_errinfo.Msg = "Error during sign-out";
_errinfo.Error = _error_signout;
Common.CallSubNew2(ba,_callback,_errorsub,(Object)(_errinfo));
 };
return "";
}
/**
 * innerInitialize runs first because _class_globals resets _callback and the sub names. Storing
 * them before that call would blank them again.
 */
public String  _initialize(BA ba,boolean _usegamesapi,boolean _usesavedgamesapi,boolean _usenearbyconnectionsapi,Object _co,String _successsubname,String _errorsubname,boolean _showconnectionpopup,boolean _enabledebug) throws Exception{
innerInitialize(ba);
GooglePlayConnection.Options _gpcoptions = null;
_callback = _co;
_successsub = _successsubname;
_errorsub = _errorsubname;
// DEBUG is a static field of GooglePlayConnection, so the most recent _initialize sets it for
// every instance.
GooglePlayConnection.DEBUG = _enabledebug;
_gpcoptions = new GooglePlayConnection.Options();
_gpcoptions.GamesAPI = _usegamesapi;
_gpcoptions.NearbyConnectionsAPI = _usenearbyconnectionsapi;
_gpcoptions.SavedGamesAPI = _usesavedgamesapi;
_gpcoptions.ShowConnectionPopup = _showconnectionpopup;
 // Events are raised as "GPC_..." on this class
_connection.Initialize(this.ba,_gpcoptions,"GPC");
return "";
}
/**
 * Being connected is enough unless the connection requires authentication, in which case being
 * signed in decides. For example, connected plus auth required plus not signed in returns false.
 */
public boolean  _isconnectedorsignedin() throws Exception{
boolean _retval = false;
_retval = _connection.IsConnected();
if (_retval==anywheresoftware.b4a.keywords.Common.True && _connection.RequiresAuthentication()) { 
_retval = _connection.IsSignedIn();
 };
return _retval;
}
public boolean  _isconnected() throws Exception{
return _connection.IsConnected();
}
public boolean  _issignedin() throws Exception{
return _connection.IsSignedIn();
}
/**
 * Does nothing when already connected or signed in, so repeated calls do not start a second
 * connection.
 */
public String  _connect() throws Exception{
if (anywheresoftware.b4a.keywords.Common.Not(_isconnectedorsignedin())) { 
_connection.Connect(anywheresoftware.b4a.keywords.Common.False);
 };
return "";
}
/**
 * Calls Reconnect when already connected or signed in, otherwise Connect with True instead of the
 * False used by _connect.
 */
public String  _reconnect() throws Exception{
if (_isconnectedorsignedin()) { 
_connection.Reconnect();
 }else {
_connection.Connect(anywheresoftware.b4a.keywords.Common.True);
 };
return "";
}
public String  _signout() throws Exception{
_connection.SignOut();
return "";
}
/**
 * Passes the current signed-in state as Disconnect's argument.
 */
public String  _disconnect() throws Exception{
_connection.Disconnect(_connection.IsSignedIn());
return "";
}
/**
 * Stores the sender and returns SubNotFound for every sub name.
 */
@Override
	public Object callSub(String sub, Object sender, Object[] args) throws Exception {
		BA.senderHolder.set(sender);
		return BA.SubDelegator.SubNotFound;
	}
}
