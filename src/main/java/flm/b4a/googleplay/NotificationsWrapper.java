/*
 * Gives B4A access to the Play Games notification service, so it can clear all pending game
 * notifications or only chosen types through the shared API client. Initialize must be called
 * first, because both clear methods use the stored service reference.
 */
package flm.b4a.googleplay;

import anywheresoftware.b4a.BA;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.Notifications;

@anywheresoftware.b4a.BA.ShortName("GPlayNotifications")
public class NotificationsWrapper
{
	//Google Play Services Notifications	
	public static final int 	NOTIFICATION_TYPES_ALL = 31;
	public static final int 	NOTIFICATION_TYPES_MULTIPLAYER = 3;
	public static final int 	NOTIFICATION_TYPE_INVITATION = 1;
	public static final int 	NOTIFICATION_TYPE_LEVEL_UP = 16;
	public static final int 	NOTIFICATION_TYPE_MATCH_UPDATE = 2;
	public static final int 	NOTIFICATION_TYPE_QUEST = 8;
	public static final int 	NOTIFICATION_TYPE_REQUEST = 4;

	protected Notifications _Notif=null;

	public void Initialize()
	{
		_Notif=Games.Notifications;
	}
	
	public boolean IsInitialized()
	{
		return (_Notif!=null);
	}
	
	public void ClearAll()
	{
		if(GooglePlayConnection.DEBUG)
			BA.Log("Notifications.ClearAll");

		_Notif.clearAll(GooglePlayConnection.getAPIclient());
	}

	/**
	 * notificationTypes takes one flag or an OR of several, e.g.
	 * NOTIFICATION_TYPE_INVITATION|NOTIFICATION_TYPE_REQUEST = 5 clears invitations and requests.
	 */
	public void Clear(int notificationTypes)
	{
		if(GooglePlayConnection.DEBUG)
			BA.Log("Notifications.Clear: "+notificationTypes);
		
		_Notif.clear(GooglePlayConnection.getAPIclient(), notificationTypes);
	}
}
