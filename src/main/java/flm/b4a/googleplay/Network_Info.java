/*
 * Reports the device's network state through Android's ConnectivityManager and raises a B4A event
 * whenever connectivity changes. The manager and the broadcast receiver are static, so every
 * instance and the receiver share them. Initialize must run before any query and before a change
 * broadcast arrives, because onReceive reads the static manager.
 */
package flm.b4a.googleplay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.Map;

@anywheresoftware.b4a.BA.ShortName("GPlayNetworkInfo")
public class Network_Info 
{
	//android.net.ConnectivityManager
	public final static int NETWORK_MOBILE=ConnectivityManager.TYPE_MOBILE;
	public final static int NETWORK_WIFI=ConnectivityManager.TYPE_WIFI;
	public final static int NETWORK_WIMAX=ConnectivityManager.TYPE_WIMAX;
	public final static int NETWORK_ETHERNET=ConnectivityManager.TYPE_ETHERNET;
	public final static int NETWORK_BLUETOOTH=ConnectivityManager.TYPE_BLUETOOTH;
	public final static int NETWORK_VPN=ConnectivityManager.TYPE_VPN;
	
    /**
     * Returned by the getters when no matching network exists. It cannot collide with a real type,
     * because the ConnectivityManager type values are non-negative.
     */
    public final static int NETWORK_NONE=-1; //no network

	private static ConnectivityChangeReceiver _CNR=null;
	private static ConnectivityManager _CM=null;

	public void Initialize()
	{
		_CM=(ConnectivityManager) BA.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE);
	}
	
	public boolean IsInitialized()
	{ return _CM!=null; }
	
	/**
	 * The map keys are network types and the values say whether each network is connected.
	 * Networks that are not available are left out. If two entries share a type, the later one in
	 * the array replaces the earlier one.
	 */
	public Map getAllNetworkInfo()
	{
		NetworkInfo[] nis=_CM.getAllNetworkInfo();

		Map map=new Map();
		map.Initialize();
		
		for(NetworkInfo ni: nis)
			if(ni.isAvailable())
				map.Put(ni.getType(), ni.isConnected());
		
		return map;
	}
	
	/**
	 * Returns the type of the first network, in the order the array lists them, that is connected
	 * or still connecting.
	 */
	public int getConnectingNetwork()
	{
		NetworkInfo[] nis=_CM.getAllNetworkInfo();
		
		for(NetworkInfo ni: nis)
			if(ni.isConnectedOrConnecting())
				return ni.getType(); 
		
		return NETWORK_NONE;
	}
	
	public int getConnectedNetwork()
	{
		NetworkInfo[] nis=_CM.getAllNetworkInfo();
		
		for(NetworkInfo ni: nis)
			if(ni.isConnected())
				return ni.getType(); 
		
		return NETWORK_NONE;
	}
	
	public int getActiveNetwork()
	{
		NetworkInfo ni=_CM.getActiveNetworkInfo();
		if(ni==null)
			return NETWORK_NONE;
		
		return ni.getType();
	}
	
	public boolean IsConnected()
	{
		NetworkInfo ni=_CM.getActiveNetworkInfo();
		if(ni==null)
			return false;
		return ni.isConnected();
	}
	
	public boolean IsFailover()
	{
		NetworkInfo ni=_CM.getActiveNetworkInfo();
		if(ni==null)
			return false;
		return ni.isFailover();
	}
	
	/**
	 * An unknown or unsupported type gives a null NetworkInfo and is reported as not roaming.
	 */
	public boolean IsRoaming(int networkType)
	{
		NetworkInfo ni=_CM.getNetworkInfo(networkType);
		if(ni==null)
			return false;
		return ni.isRoaming();
	}
	
    /**
     * Registers a receiver for android.net.conn.CONNECTIVITY_CHANGE and raises
     * "<prefix>_onconnectivitychange" on each change.
     */
	public static void RegisterConnectivityChangeListener(final BA b4a)
	{
		// Registering again unregisters the stored receiver before replacing it.
		UnregisterConnectivityChangeListener(b4a);
		_CNR=new ConnectivityChangeReceiver(b4a);
		b4a.context.registerReceiver(_CNR, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}
	
	/**
	 * Clearing _CNR after unregistering makes a second call a no-op instead of unregistering the
	 * same receiver twice.
	 */
	public static void UnregisterConnectivityChangeListener(final BA b4a)
	{
		if(_CNR!=null)
		{
			b4a.context.unregisterReceiver(_CNR);
			_CNR=null;
		}
	}
	
	private final static class ConnectivityChangeReceiver extends BroadcastReceiver
	{
		private String _evtName="";
		private BA _ba=null;
		
		public ConnectivityChangeReceiver(final BA ba)
		{
			_ba=ba;
			// The prefix is read once, at construction, so a receiver keeps the event name it was
			// built with.
			_evtName=GooglePlayConnection._evtPrefix+"_onconnectivitychange";
		}
		
	    @Override
	    public void onReceive(Context context, Intent intent)
	    {
	        // Reads the active network's information
	        NetworkInfo activeNi=_CM.getActiveNetworkInfo();
	        
	        // The type stays NETWORK_NONE when there is no active network, even though the
	        // connected flag is then taken from the broadcast's own NetworkInfo.
	        int networkType=NETWORK_NONE;
	        
	        //no active network: fall back to the network info carried by the broadcast
	        if(activeNi==null)
	        {
	            activeNi=intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
	        }
	        else
	        	networkType=activeNi.getType();
	        
	        if(GooglePlayConnection.DEBUG)
	        	BA.Log("NetworkInfo.onConnectivityChange: "+activeNi.toString());
	        
			// The event carries two arguments: the network type and whether that network is
			// connected or connecting.
			_ba.raiseEvent2(this, true, _evtName, false, networkType, activeNi.isConnectedOrConnecting());
	    }
	}//class ConnectivityChangeReceiver
}
