/*
 * Wraps Google Play Nearby Connections for a B4A app: discovering, advertising, connecting to and
 * messaging nearby endpoints, with each asynchronous outcome reported as a B4A event. Initialize
 * checks the shared API client and builds every event name from one prefix. Advertising and
 * discovery register this object as the listener for incoming requests and found or lost
 * endpoints. Sending or accepting a connection request registers it as the message listener. Every
 * result callback and listener method reports back through the same stored BA instance.
 */
package flm.b4a.googleplay;

import anywheresoftware.b4a.BA;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.nearby.Nearby;
import com.google.android.gms.nearby.connection.AppIdentifier;
import com.google.android.gms.nearby.connection.AppMetadata;
import com.google.android.gms.nearby.connection.Connections;
import com.google.android.gms.nearby.connection.ConnectionsStatusCodes;

import java.util.ArrayList;
import java.util.List;

@anywheresoftware.b4a.BA.ShortName("GPlayNearbyConnections")
public class NearbyConnections implements Connections.ConnectionRequestListener, Connections.EndpointDiscoveryListener, Connections.MessageListener
{
	/**
	 * The send methods pass messages straight through without checking these sizes, so callers
	 * must keep reliable payloads within 4096 bytes and unreliable ones within 1168.
	 */
	public final static int MAX_RELIABLE_MESSAGE_LEN=4096;
	public final static int MAX_UNRELIABLE_MESSAGE_LEN=1168;
	
	/**
	 * Passed as durationMillis to StartAdvertising or StartDiscovery; these methods forward the
	 * value to the library unchanged.
	 */
	public final static long DURATION_INDEFINITE = 0;
	
	//Google Play Services ConnectionsStatusCodes
	public final static int STATUS_NETWORK_NOT_CONNECTED=8000;
	public final static int STATUS_ALREADY_ADVERTISING=8001;
	public final static int STATUS_ALREADY_DISCOVERING=8002;
	public final static int STATUS_ALREADY_CONNECTED_TO_ENDPOINT=8003;
	public final static int STATUS_CONNECTION_REJECTED=8004;
	public final static int STATUS_NOT_CONNECTED_TO_ENDPOINT=8005;
	
	public final static int STATUS_ERROR=13;

	public final static int STATUS_OK = 0;
	
	/**
	 * Stays null until Initialize succeeds, so IsInitialized reports false after a failed
	 * Initialize; every event is raised through it.
	 */
	private BA _ba=null;
	private String _evtStartAdvertising="";
	private String _evtStartDiscovery="";
	private String _evtEndpointFound="";
	private String _evtEndpointLost="";
	private String _evtSendConnectionRequest="";
	private String _evtConnectionResponse="";
	private String _evtConnectionRequest="";
	private String _evtAcceptConnectionRequest="";
	private String _evtRejectConnectionRequest="";
	private String _evtDisconnected="";
	private String _evtMessageReceived="";
	
	/**
	 * The API check runs before anything is stored, so a failed check leaves the object
	 * uninitialized. The prefix is lower-cased with BA.cul, so "Near" and "NEAR" both give names
	 * such as "near_onendpointfound". _ba is assigned last.
	 */
	public void Initialize(BA b4a, String evtName)
	{
		if(!GooglePlayConnection.getAPIclient().hasConnectedApi(Nearby.CONNECTIONS_API))
			throw new RuntimeException("GPlayNearbyConnections.Initialize: nearby connections are not allowed or the client is not connected yet.");
		
		evtName=evtName.toLowerCase(BA.cul);
		_evtStartAdvertising=evtName+"_onstartadvertising";
		_evtStartDiscovery=evtName+"_onstartdiscovery";
		_evtEndpointFound=evtName+"_onendpointfound";
		_evtEndpointLost=evtName+"_onendpointlost";
		_evtSendConnectionRequest=evtName+"_onsendconnectionrequest";
		_evtConnectionResponse=evtName+"_onconnectionresponse";
		_evtConnectionRequest=evtName+"_onconnectionrequest";
		_evtAcceptConnectionRequest=evtName+"_onacceptconnectionrequest";
		_evtRejectConnectionRequest=evtName+"_onrejectconnectionrequest";
		_evtDisconnected=evtName+"_ondisconnected";
		_evtMessageReceived=evtName+"_onmessagereceived";
		
		_ba=b4a;
	}
	
	public boolean IsInitialized()
	{ return _ba!=null; }
	
	public static String GetStatusCodeString(int statusCode)
	{ return ConnectionsStatusCodes.getStatusCodeString(statusCode);}
	
	/**
	 * Produces the form used in debug logs, e.g. 8001 gives "StatusCode=8001 (" followed by the
	 * library's text for that code and ")".
	 */
	private static String DescribeStatusCode(int statusCode)
	{ return "StatusCode="+statusCode+" ("+GetStatusCodeString(statusCode)+")"; }
 
	/**
	 * Registers this object as the ConnectionRequestListener, so incoming requests arrive at
	 * onConnectionRequest. The StartAdvertising event carries the status code and the local
	 * endpoint name, or null for the name on failure.
	 */
	public void StartAdvertising(long durationMillis)
	{
		if(GooglePlayConnection.DEBUG)
			BA.Log("GPlayNearbyConnections.StartAdvertising: Duration="+durationMillis);
		
		if(!IsInitialized())
			throw new RuntimeException("StartAdvertising: GPlayNearbyConnections not initialized");
	    
        // The package name is the only app identifier in the advertised metadata.
        List<AppIdentifier> aIdList = new ArrayList<AppIdentifier>();
        aIdList.add(new AppIdentifier(BA.packageName));
        AppMetadata aMetadata = new AppMetadata(aIdList);
	        
		PendingResult<Connections.StartAdvertisingResult> pr = Nearby.Connections.startAdvertising(
				GooglePlayConnection.getAPIclient()
				, null // name
				, aMetadata
				, durationMillis
				, this);
		
        pr.setResultCallback(new ResultCallback<Connections.StartAdvertisingResult>()
	    {
			@Override
			public void onResult(Connections.StartAdvertisingResult result)
			{
				int sc=result.getStatus().getStatusCode();
				
				if(result.getStatus().isSuccess())
				{
					if(GooglePlayConnection.DEBUG)
						BA.Log("StartAdvertising: OK LocalEndpointName="+result.getLocalEndpointName());

					_ba.raiseEvent(NearbyConnections.this, _evtStartAdvertising, sc, result.getLocalEndpointName());
				}
				else
				{
					if(GooglePlayConnection.DEBUG)
						BA.Log("StartAdvertising: "+DescribeStatusCode(sc));
		            
					_ba.raiseEvent(NearbyConnections.this, _evtStartAdvertising, sc, null);
				}
			}
	    });
	}
	
	public void StopAdvertising()
	{
		if(GooglePlayConnection.DEBUG)
			BA.Log("GPlayNearbyConnections.StopAdvertising");
		
		Nearby.Connections.stopAdvertising(GooglePlayConnection.getAPIclient());
	}
	
	/**
	 * The StartDiscovery event is raised with only the status code, on success and on failure
	 * alike. Found and lost endpoints then arrive through onEndpointFound and onEndpointLost.
	 */
	public void StartDiscovery(long durationMillis)
	{
		if(GooglePlayConnection.DEBUG)
			BA.Log("GPlayNearbyConnections.StartDiscovery: Duration="+durationMillis);
		
		if(!IsInitialized())
			throw new RuntimeException("StartDiscovery: GPlayNearbyConnections not initialized");
			    
	    // The package name is the same value advertised in StartAdvertising's metadata, so
	    // discovery targets other installs of this same app.
	    String serviceId=BA.packageName;
	    
	    PendingResult<Status> pr = Nearby.Connections.startDiscovery(
	    		GooglePlayConnection.getAPIclient()
	    		, serviceId
	    		, durationMillis
	    		, this);

	    pr.setResultCallback(new ResultCallback<Status>()
		{
			@Override
			public void onResult(Status status)
			{
				int sc=status.getStatusCode();
				
				if(status.isSuccess())
				{
					if(GooglePlayConnection.DEBUG)
						BA.Log("StartDiscovery: OK");
				}
				else
				{
					if(GooglePlayConnection.DEBUG)
						BA.Log("StartDiscovery: "+DescribeStatusCode(sc));
				}
				
				_ba.raiseEvent(NearbyConnections.this, _evtStartDiscovery, sc);
			}
		});
	}
	
	public void StopDiscovery()
	{
		if(GooglePlayConnection.DEBUG)
			BA.Log("GPlayNearbyConnections.StopDiscovery");
		
	    // Must equal the serviceId given to StartDiscovery; both use the package name, so the stop
	    // matches the running discovery.
	    String serviceId=BA.packageName;
		
		Nearby.Connections.stopDiscovery(GooglePlayConnection.getAPIclient(), serviceId);
	}
	
	public void StopAllEndPoints()
	{
		if(GooglePlayConnection.DEBUG)
			BA.Log("GPlayNearbyConnections.StopAllEndPoints");

		Nearby.Connections.stopAllEndpoints(GooglePlayConnection.getAPIclient());
	}
	
	public String getLocalDeviceId()
	{ return Nearby.Connections.getLocalDeviceId(GooglePlayConnection.getAPIclient()); }
	
	public String getLocalEndpointId()
	{ return Nearby.Connections.getLocalEndpointId(GooglePlayConnection.getAPIclient()); }
	
	/**
	 * Two events follow. OnSendConnectionRequest reports whether the request was sent, and
	 * OnConnectionResponse reports the remote side's answer. Passing this object as the message
	 * listener routes the connection's messages and disconnects to onMessageReceived and
	 * onDisconnected.
	 */
	public void SendConnectionRequest(final String remoteEndpointId, byte[] request)
	{
		if(GooglePlayConnection.DEBUG)
			BA.Log("GPlayNearbyConnections.SendConnectionRequest: "+remoteEndpointId);
		
		Connections.ConnectionResponseCallback responseCallback= new Connections.ConnectionResponseCallback()
		{
			@Override
			public void onConnectionResponse(final String otherEndpointId, Status status, byte[] bytes)
			{
				int sc=status.getStatusCode();
				
				if(status.isSuccess())
				{
					if(GooglePlayConnection.DEBUG)
						BA.Log("onConnectionResponse: OK "+otherEndpointId);
					
					_ba.raiseEvent(NearbyConnections.this, _evtConnectionResponse, sc, otherEndpointId, bytes);
				}
				else
				{
					if(GooglePlayConnection.DEBUG)
						BA.Log("onConnectionResponse: "+DescribeStatusCode(sc)+" "+otherEndpointId);
					
					// On a failed response the payload is reported as null even if the library
					// supplied bytes.
					_ba.raiseEvent(NearbyConnections.this, _evtConnectionResponse, sc, otherEndpointId, null);
				}
			}
		};
		
		PendingResult<Status> pr = Nearby.Connections.sendConnectionRequest(
				GooglePlayConnection.getAPIclient()
				, null //name
				, remoteEndpointId
				, request
				, responseCallback 
				, this);

		pr.setResultCallback(new ResultCallback<Status>()
		{
			@Override
			public void onResult(Status status)
			{
				int sc=status.getStatusCode();
				
				if(status.isSuccess())
				{
					if(GooglePlayConnection.DEBUG)
						BA.Log("SendConnectionRequest: OK");
				}
				else
				{
					if(GooglePlayConnection.DEBUG)
						BA.Log("SendConnectionRequest: "+DescribeStatusCode(sc));
				}
				
				_ba.raiseEvent(NearbyConnections.this, _evtSendConnectionRequest, sc);
			}
		});
	}
	
	/**
	 * Passing this object as the message listener means messages and disconnects on the accepted
	 * connection reach onMessageReceived and onDisconnected.
	 */
	public void AcceptConnectionRequest(final String remoteEndpointId, byte[] payload)
	{
		if(GooglePlayConnection.DEBUG)
			BA.Log("GPlayNearbyConnections.AcceptConnectionRequest: "+remoteEndpointId);
		
		PendingResult<Status> pr = Nearby.Connections.acceptConnectionRequest(
				GooglePlayConnection.getAPIclient(), remoteEndpointId, payload, this);
		
		pr.setResultCallback(new ResultCallback<Status>()
		{
			@Override
			public void onResult(Status status)
			{
				int sc=status.getStatusCode();
				
				if(status.isSuccess())
				{
					if(GooglePlayConnection.DEBUG)
						BA.Log("AcceptConnectionRequest: OK");
		        }
				else
				{
		        	if(GooglePlayConnection.DEBUG)
		        		BA.Log("AcceptConnectionRequest: "+DescribeStatusCode(sc));
		        }
				
				_ba.raiseEvent(NearbyConnections.this, _evtAcceptConnectionRequest, sc);
			}
		});
	}
	
	public void RejectConnectionRequest(final String requestingEndpointId)
	{
		if(GooglePlayConnection.DEBUG)
			BA.Log("GPlayNearbyConnections.RejectConnectionRequest: "+requestingEndpointId);
		
		PendingResult<Status> pr = Nearby.Connections.rejectConnectionRequest(
				GooglePlayConnection.getAPIclient(),requestingEndpointId);
		
		pr.setResultCallback(new ResultCallback<Status>()
		{
			@Override
			public void onResult(Status status)
			{
				int sc=status.getStatusCode();

		        if(status.isSuccess())
		        {
		        	if(GooglePlayConnection.DEBUG)
		        		BA.Log("RejectConnectionRequest: OK");
		        }
		        else
		        {
		        	if(GooglePlayConnection.DEBUG)
		        		BA.Log("RejectConnectionRequest: "+DescribeStatusCode(sc));
		        }
				
				_ba.raiseEvent(NearbyConnections.this, _evtRejectConnectionRequest, sc);
			}
		});
	}
	
	/**
	 * Raised with the requester's endpoint id, device id, name and payload. The app answers by
	 * calling AcceptConnectionRequest or RejectConnectionRequest with that endpoint id.
	 */
	@Override
	public void onConnectionRequest(String remoteEndpointId,
			String remoteDeviceId, String remoteEndpointName, byte[] payload)
	{
		if(GooglePlayConnection.DEBUG)
			BA.Log("GPlayNearbyConnections.onConnectionRequest = "+remoteEndpointId+" "+remoteDeviceId+" "+remoteEndpointName);
		
		_ba.raiseEvent(this, _evtConnectionRequest, remoteEndpointId, remoteDeviceId, remoteEndpointName, payload);
	}
	
	/**
	 * The endpointId passed to the event is the value to use with SendConnectionRequest.
	 */
	@Override
	public void onEndpointFound(final String endpointId, String deviceId,
		String serviceId, String endpointName)
	{
		if(GooglePlayConnection.DEBUG)
			BA.Log("GPlayNearbyConnections.onEndpointFound: "+endpointId+" "+deviceId+" "+serviceId+" "+endpointName);
		
		_ba.raiseEvent(this, _evtEndpointFound, endpointId, deviceId, serviceId, endpointName);
	}

	@Override
	public void onEndpointLost(String endpointId)
	{
		if(GooglePlayConnection.DEBUG)
			BA.Log("GPlayNearbyConnections.onEndpointLost: EndpointId="+endpointId);
		
		_ba.raiseEvent(this, _evtEndpointLost, endpointId);
	}
	
	public void SendReliableMessage(String remoteEndpointId, byte[] message)
	{
		if(GooglePlayConnection.DEBUG)
			BA.Log("GPlayNearbyConnections.SendReliableMessage");
		
		Nearby.Connections.sendReliableMessage(GooglePlayConnection.getAPIclient(), remoteEndpointId, message);
	}
	
	/**
	 * The B4A list is converted to a Java list of strings so that one call reaches several
	 * endpoints.
	 */
	public void SendReliableMessage2(anywheresoftware.b4a.objects.collections.List remoteEndpointIds, byte[] message)
	{
		if(GooglePlayConnection.DEBUG)
			BA.Log("GPlayNearbyConnections.SendReliableMessage2");
		
		java.util.ArrayList<String> aryst=Utils.FromB4AListToArrayList_String(remoteEndpointIds);
		Nearby.Connections.sendReliableMessage(GooglePlayConnection.getAPIclient(), aryst, message);
	}
	
	public void SendUnreliableMessage(String remoteEndpointId, byte[] message)
	{
		if(GooglePlayConnection.DEBUG)
			BA.Log("GPlayNearbyConnections.SendUnreliableMessage");
		
		Nearby.Connections.sendUnreliableMessage(GooglePlayConnection.getAPIclient(), remoteEndpointId, message);
	}
	
	public void SendUnreliableMessage2(anywheresoftware.b4a.objects.collections.List remoteEndpointIds, byte[] message)
	{
		if(GooglePlayConnection.DEBUG)
			BA.Log("GPlayNearbyConnections.SendUnreliableMessage2");
		
		java.util.ArrayList<String> aryst=Utils.FromB4AListToArrayList_String(remoteEndpointIds);
		Nearby.Connections.sendUnreliableMessage(GooglePlayConnection.getAPIclient(), aryst, message);
	}
	
	@Override
	public void onMessageReceived(String remoteEndpointId, byte[] message, boolean isReliable)
	{
		if(GooglePlayConnection.DEBUG)
			BA.Log("GPlayNearbyConnections.onMessageReceived: EndpointId="+remoteEndpointId+" IsReliable="+isReliable);
		
		// isReliable lets the handler tell which send path the peer used.
		_ba.raiseEvent(this, _evtMessageReceived, remoteEndpointId, message, isReliable);
	}
	
	public void DisconnectFromEndpoint(String remoteEndpointId)
	{
		if(GooglePlayConnection.DEBUG)
			BA.Log("GPlayNearbyConnections.DisconnectFromEndpoint: "+remoteEndpointId);
		
		Nearby.Connections.disconnectFromEndpoint(GooglePlayConnection.getAPIclient(), remoteEndpointId);
	}
	
	@Override
	public void onDisconnected(String remoteEndpointId)
	{
		if(GooglePlayConnection.DEBUG)
			BA.Log("GPlayNearbyConnections.onDisconnected: EndpointId="+remoteEndpointId);
		
		_ba.raiseEvent(this, _evtDisconnected, remoteEndpointId);
	}
}
