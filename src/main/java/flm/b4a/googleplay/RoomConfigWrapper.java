/*
 * Builds a real-time multiplayer RoomConfig for Google Play Games from one of several B4A-facing
 * Initialize variants, and turns the SDK's room, peer and message callbacks into B4A events whose
 * names start with GooglePlayConnection._evtPrefix. Every Initialize variant funnels into Build.
 * Build creates the three listeners on first use, keeps them for later builds on the same
 * instance, attaches them to a RoomConfig.Builder, applies only the options supplied and stores
 * the result in _RC. The getters read _RC and return empty, null or ROOM_VARIANT_DEFAULT before
 * any build.
 */
package flm.b4a.googleplay;

import android.os.Bundle;

import anywheresoftware.b4a.BA;

import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessageReceivedListener;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateListener;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener;

import java.util.ArrayList;
import java.util.List;

@BA.ShortName("GPlayRoomConfig")
public class RoomConfigWrapper
{
	/**
	 * Sentinel that the Initialize variants without a variant argument pass to Build, and that
	 * getVariant returns before any build; Build never forwards it, since it is not above zero.
	 */
	public static final int ROOM_VARIANT_DEFAULT = -1;

	/**
	 * Null until the first Initialize call; each later Initialize replaces it with a newly built
	 * config.
	 */
	protected RoomConfig _RC;


	/**
	 * The three listeners are created on the first Build and reused by every config this instance
	 * builds afterwards, so they keep the BA captured by that first call even when a later
	 * Initialize passes another BA.
	 */
	protected RoomUpdateListener _roomUpdateListener = null;
	private RealTimeMessageReceivedListener _rtMessageReceivedListener = null;
	private RoomStatusUpdateListener _roomStatusUpdateListener = null;

	/**
	 * Shared body of all Initialize variants; a null invitationId, playersToInvite or
	 * autoMatchCriteria, or a variant of zero or less, leaves that builder option unset.
	 */
	private void Build(final BA ba, String invitationId, ArrayList<String> playersToInvite, Bundle autoMatchCriteria, int variant)
	{
		if (_rtMessageReceivedListener == null)
		{
			_rtMessageReceivedListener = new RealTimeMessageReceivedListener() {

				public void onRealTimeMessageReceived(RealTimeMessage message )
				{
					if (GooglePlayConnection.DEBUG) BA.Log("onRealTimeMessageReceived: " + message);

					// A null message is raised as a null argument rather than an empty wrapper;
					// the Room callbacks below follow the same pattern.
					RealTimeMessageWrapper msg = (message != null) ? new RealTimeMessageWrapper(message) : null;
					// The sender passed here and in every callback below is the anonymous listener
					// itself, not this wrapper.
					ba.raiseEvent2(this, true, GooglePlayConnection._evtPrefix + "_onrealtimemessagereceived", false, msg);
			  	}
			};


		}

		if (_roomUpdateListener == null)
		{
			_roomUpdateListener = new RoomUpdateListener() {

				public void onJoinedRoom(int statusCode, Room room)
				{
					if (GooglePlayConnection.DEBUG) BA.Log("onJoinedRoom: " + statusCode + " room=" + room);

					RoomWrapper rm = (room != null) ? new RoomWrapper(room) : null;
					// These join/create/connect results go through raiseEventFromDifferentThread
					// with a null container and task id 0, passing the status code first and the
					// wrapped room second.
					ba.raiseEventFromDifferentThread(this, null, 0, GooglePlayConnection._evtPrefix + "_onjoinedroom", false, new Object[] { statusCode, rm });
			  	}

			  	public void onLeftRoom(int statusCode, String roomId)
				{
					if (GooglePlayConnection.DEBUG) BA.Log("onLeftRoom: " + statusCode + " roomId=" + roomId);

					// Only the room id is available here, so the event carries the status code and
					// the id string instead of a RoomWrapper.
					ba.raiseEventFromDifferentThread(this, null, 0, GooglePlayConnection._evtPrefix + "_onleftroom", false, new Object[] { statusCode, Utils.StringOrEmpty(roomId) });
			  	}

			  	public void onRoomConnected(int statusCode, Room room)
				{
					if (GooglePlayConnection.DEBUG) BA.Log("onRoomConnected: " + statusCode + " room=" + room);

					RoomWrapper rm = (room != null) ? new RoomWrapper(room) : null;
					ba.raiseEventFromDifferentThread(this, null, 0, GooglePlayConnection._evtPrefix + "_onroomconnected", false, new Object[] { statusCode, rm });
			  	}

			  	public void onRoomCreated(int statusCode, Room room)
				{
					if (GooglePlayConnection.DEBUG) BA.Log("onRoomCreated: " + statusCode + " room=" + room);

					RoomWrapper rm = (room != null) ? new RoomWrapper(room) : null;
					ba.raiseEventFromDifferentThread(this, null, 0, GooglePlayConnection._evtPrefix + "_onroomcreated", false, new Object[] { statusCode, rm });
			  	}
			};

		}

		if (_roomStatusUpdateListener == null)
		{
			_roomStatusUpdateListener = new RoomStatusUpdateListener() {

			  	public void onConnectedToRoom(Room room)
				{
					if (GooglePlayConnection.DEBUG) BA.Log("onConnectedToRoom: " + room);

					RoomWrapper rm = (room != null) ? new RoomWrapper(room) : null;
					// The status listener mixes two raising paths: connected, P2P-connected,
					// peer-joined, peers-connected and connecting go through
					// raiseEventFromDifferentThread, while the others use raiseEvent2 with its
					// first flag set to true.
					ba.raiseEventFromDifferentThread(this, null, 0, GooglePlayConnection._evtPrefix + "_onconnectedtoroom", false, new Object[] { rm });
			  	}

			  	public void onDisconnectedFromRoom(Room room)
				{
					if (GooglePlayConnection.DEBUG) BA.Log("onDisconnectedFromRoom: " + room);

					RoomWrapper rm = (room != null) ? new RoomWrapper(room) : null;
					ba.raiseEvent2(this, true, GooglePlayConnection._evtPrefix + "_ondisconnectedfromroom", false, rm);
			  	}

			  	public void onP2PConnected(String participantId)
				{
					if (GooglePlayConnection.DEBUG) BA.Log("onP2PConnected: " + participantId);

					ba.raiseEventFromDifferentThread(this, null, 0, GooglePlayConnection._evtPrefix + "_onp2pconnected", false, new Object[] { Utils.StringOrEmpty(participantId) });
			  	}

			  	public void onP2PDisconnected(String participantId)
				{
					if (GooglePlayConnection.DEBUG) BA.Log("onP2PDisconnected: " + participantId);

					ba.raiseEvent2(this, true, GooglePlayConnection._evtPrefix + "_onp2pdisconnected", false, Utils.StringOrEmpty(participantId));
				}

			  	public void onPeerDeclined(Room room, List<String> participantIds )
				{
					if (GooglePlayConnection.DEBUG) BA.Log("onPeerDeclined: " + room);

					RoomWrapper rm = (room != null) ? new RoomWrapper(room) : null;
					// The participant list is cast to ArrayList before conversion to a B4A List,
					// so these peer callbacks depend on the SDK supplying an ArrayList.
					ba.raiseEvent2(this, true, GooglePlayConnection._evtPrefix + "_onpeerdeclined", false, rm, Utils.FromArrayListToB4AList_String((ArrayList<String>)participantIds));
				}

			  	public void onPeerInvitedToRoom(Room room, List<String> participantIds )
				{
					if (GooglePlayConnection.DEBUG) BA.Log("onPeerInvitedToRoom: " + room);

					RoomWrapper rm = (room != null) ? new RoomWrapper(room) : null;
					ba.raiseEvent2(this, true, GooglePlayConnection._evtPrefix + "_onpeerinvitedtoroom", false, rm, Utils.FromArrayListToB4AList_String((ArrayList<String>)participantIds));
				}

			  	public void onPeerJoined(Room room, List<String> participantIds)
				{
					if (GooglePlayConnection.DEBUG) BA.Log("onPeerJoined: " + room);

					RoomWrapper rm = (room != null) ? new RoomWrapper(room) : null;
					ba.raiseEventFromDifferentThread(this, null, 0, GooglePlayConnection._evtPrefix + "_onpeerjoined", false, new Object[] { rm, Utils.FromArrayListToB4AList_String((ArrayList<String>)participantIds) });
				}

			  	public void onPeerLeft(Room room, List<String> participantIds )
				{
					if (GooglePlayConnection.DEBUG) BA.Log("onPeerLeft: " + room);

					RoomWrapper rm = (room != null) ? new RoomWrapper(room) : null;
					ba.raiseEvent2(this, true, GooglePlayConnection._evtPrefix + "_onpeerleft", false, rm, Utils.FromArrayListToB4AList_String((ArrayList<String>)participantIds));
				}

			  	public void onPeersConnected(Room room, List<String> participantIds )
				{
					if (GooglePlayConnection.DEBUG) BA.Log("onPeersConnected: " + room);

					RoomWrapper rm = (room != null) ? new RoomWrapper(room) : null;
					ba.raiseEventFromDifferentThread(this, null, 0, GooglePlayConnection._evtPrefix + "_onpeersconnected", false, new Object[] { rm, Utils.FromArrayListToB4AList_String((ArrayList<String>)participantIds) });
				}

			  	public void onPeersDisconnected(Room room, List<String> participantIds )
				{
					if (GooglePlayConnection.DEBUG) BA.Log("onPeersDisconnected: " + room);

					RoomWrapper rm = (room != null) ? new RoomWrapper(room) : null;
					ba.raiseEvent2(this, true, GooglePlayConnection._evtPrefix + "_onpeersdisconnected", false, rm, Utils.FromArrayListToB4AList_String((ArrayList<String>)participantIds));
				}

			  	public void onRoomAutoMatching(Room room)
				{
					if (GooglePlayConnection.DEBUG) BA.Log("onRoomAutoMatching: " + room);

					RoomWrapper rm = (room != null) ? new RoomWrapper(room) : null;
					ba.raiseEvent2(this, true, GooglePlayConnection._evtPrefix + "_onroomautomatching", false, rm);
			  	}

				public void onRoomConnecting(Room room)
				{
					if (GooglePlayConnection.DEBUG) BA.Log("onRoomConnecting: " + room);

					RoomWrapper rm = (room != null) ? new RoomWrapper(room) : null;
					ba.raiseEventFromDifferentThread(this, null, 0, GooglePlayConnection._evtPrefix + "_onroomconnecting", false, new Object[] { rm });
				}

			};

		}

		// The builder is created from the room update listener, and the message and status
		// listeners are then attached to it, so every config built here reports through all three.
		RoomConfig.Builder builder = RoomConfig.builder(_roomUpdateListener);
		builder.setMessageReceivedListener(_rtMessageReceivedListener);
		builder.setRoomStatusUpdateListener(_roomStatusUpdateListener);

		if (invitationId != null) builder.setInvitationIdToAccept(invitationId);
		if (playersToInvite != null) builder.addPlayersToInvite(playersToInvite);
		if (autoMatchCriteria != null) builder.setAutoMatchCriteria(autoMatchCriteria);
		// Only positive variants are set. For example, Initialize2 with variant 0 and every call
		// that passes ROOM_VARIANT_DEFAULT both skip setVariant.
		if (variant > 0) builder.setVariant(variant);

		// Replaces any previous config; the listeners carry over unchanged.
		_RC = builder.build();
	}

	// Builds the room configuration with players list
	public void Initialize(BA ba, Object playerIds)
	{
		if (GooglePlayConnection.DEBUG) BA.Log("RoomCfg_Initialize: " + playerIds);

		// No invitation, no auto-match criteria and the default variant: a room that only invites
		// the listed players.
		Build(ba, null, Utils.FromStringObjectToArrayList(playerIds), null, ROOM_VARIANT_DEFAULT);
	}

	// Builds the room configuration with players list and auto match variant
	public void Initialize2(BA ba, Object playerIds, int variant)
	{
		if (GooglePlayConnection.DEBUG) BA.Log("RoomCfg_Initialize2: " + playerIds + " variant=" + variant);

		Build(ba, null, Utils.FromStringObjectToArrayList(playerIds), null, variant);
	}

	// Builds the room configuration from invitation id
	public void InitializeWithInvitation(BA ba, String invitationId)
	{
		if (GooglePlayConnection.DEBUG) BA.Log("RoomCfg_InitializeWithInvitation: " + invitationId);

		// Accepting an invitation sets only the invitation id; the other options stay unset.
		Build(ba, invitationId, null, null, ROOM_VARIANT_DEFAULT);
	}

	// Builds the room configuration with auto-match criteria (invite another X number of people)
	public void InitializeWithAutoMatch(BA ba, Object criteria)
	{
		if (GooglePlayConnection.DEBUG) BA.Log("RoomCfg_InitializeWithAutoMatch: " + criteria);

		// criteria must be the Bundle returned by CreateAutoMatchCriteria; any other non-null
		// object throws ClassCastException at this cast, and null skips the auto-match setting.
		Build(ba, null, null, (Bundle)criteria, ROOM_VARIANT_DEFAULT);
	}

	// Builds the room configuration with players list and auto-match criteria
	public void InitializeWithAutoMatch2(BA ba, Object playerIds, Object criteria)
	{
		if (GooglePlayConnection.DEBUG) BA.Log("RoomCfg_InitializeWithAutoMatch2: " + criteria);

		// Combines the explicit invite list with auto-match slots; the variant stays at the
		// default.
		Build(ba, null, Utils.FromStringObjectToArrayList(playerIds), (Bundle)criteria, ROOM_VARIANT_DEFAULT);
	}

	// Builds the room configuration with players list and auto-match criteria and variant
	public void InitializeWithAutoMatch3(BA ba, Object playerIds, Object criteria, int variant)
	{
		if (GooglePlayConnection.DEBUG) BA.Log("RoomCfg_InitializeWithAutoMatch3: " + criteria + " variant=" + variant);

		// Same as InitializeWithAutoMatch2, but the variant is applied only when it is above zero.
		Build(ba, null, Utils.FromStringObjectToArrayList(playerIds), (Bundle)criteria, variant);
	}

	// Check if the room configuration has been initialized
	public boolean IsInitialized()
	{
		// Turns true after any Initialize variant finishes Build; no call shown here resets _RC to
		// null.
		return (_RC != null);
	}

	// [static] Generates criteria object for automatch
	public static Object CreateAutoMatchCriteria(int numAutoMatchPlayers, int numOpponents, long exclusiveBitMask)
	{
		// The Bundle from RoomConfig is returned as a plain Object so the B4A caller can hold it
		// without a Bundle type and hand it back to InitializeWithAutoMatch,
		// InitializeWithAutoMatch2 or InitializeWithAutoMatch3.
		return RoomConfig.createAutoMatchCriteria(numAutoMatchPlayers, numOpponents, exclusiveBitMask);
	}

	// Returns the invitation id string
	public String getInvitationId()
	{
		String result = "";
		if (IsInitialized())
		{
			// The value from _RC is passed through Utils.StringOrEmpty. Before any build the
			// method returns the empty string set above.
			result = Utils.StringOrEmpty(_RC.getInvitationId());
		}
		return result;
	}

	// Returns list of player id strings
	public String[] getInvitedPlayerIds()
	{
		// Returns null before any build; after a build it returns whatever array the config holds
		// for the invited players.
		return (IsInitialized()) ? _RC.getInvitedPlayerIds() : null;
	}

	// Returns the room variant
	public int getVariant()
	{
		// Before any build this returns -1. A config built with a variant of zero or less reports
		// the builder's own default instead.
		return (IsInitialized()) ? _RC.getVariant() : ROOM_VARIANT_DEFAULT;
	}


}
