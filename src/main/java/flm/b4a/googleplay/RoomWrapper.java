package flm.b4a.googleplay;

import android.content.Intent;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.Room;

/**
 * Wraps a Games Room; every getter except IsInitialized dereferences _Room directly and throws if
 * it is null.
 */
@BA.ShortName("GPlayRoom")
public class RoomWrapper
{
	/**
	 * These values match the constants defined by the Room and Participant types, so results from
	 * getStatus and GetParticipantStatus can be compared with them directly.
	 */
	public static final int ROOM_STATUS_AUTO_MATCHING = 1;
	public static final int ROOM_STATUS_CONNECTING = 2;
	public static final int ROOM_STATUS_ACTIVE = 3;
	public static final int ROOM_STATUS_INVITING = 0;

	public static final int PARTICIPANT_STATUS_INVITED = 1;
	public static final int PARTICIPANT_STATUS_JOINED = 2;
	public static final int PARTICIPANT_STATUS_DECLINED = 3;
	public static final int PARTICIPANT_STATUS_LEFT = 4;

	public static final int ROOM_VARIANT_DEFAULT = -1;


	protected Room _Room;


	/**
	 * The no-argument constructor leaves the wrapper uninitialized until WrapIntentExtra runs.
	 */
	public RoomWrapper()
	{
		_Room = null;
	}

	public RoomWrapper(Room room)
	{
		_Room = room;
	}

	// Handles extra data from an intent
	public void WrapIntentExtra(Intent intent)
	{
		// Reads the parcelable stored under the "room" key; a missing extra sets _Room to null.
		_Room = intent.getParcelableExtra(RealTimeMultiplayerWrapper.EXTRA_ROOM);
	}

	// Check if the room has been initialized
	public boolean IsInitialized()
	{
		return (_Room != null);
	}

	// Returns the criteria used to auto match players (number opponents, etc.)
	public Object getAutoMatchCriteria()
	{
		return _Room.getAutoMatchCriteria();
	}

	// Returns the estimated number of seconds to wait
	public int getAutoMatchWaitEstimateSeconds()
	{
		return _Room.getAutoMatchWaitEstimateSeconds();
	}

	// Returns the time the room was created
	public long getCreationTimestamp()
	{
		return _Room.getCreationTimestamp();
	}

	// Returns the id of the player who created the room
	public String getCreatorId()
	{
		return Utils.StringOrEmpty(_Room.getCreatorId());
	}

	// Returns a room description
	public String getDescription()
	{
		return Utils.StringOrEmpty(_Room.getDescription());
	}

	// Returns the participant with this participant id
	public ParticipantWrapper GetParticipant(String participantId)
	{
		// Returns null instead of an empty wrapper when the room has no participant for this
		// participant id.
		ParticipantWrapper result = null;
		Participant prt = _Room.getParticipant(participantId);
		if (prt != null) result = new ParticipantWrapper(prt);
		return result;
	}

	// Returns a participant's id
	public String GetParticipantId(String playerId)
	{
		return Utils.StringOrEmpty(_Room.getParticipantId(playerId));
	}

	// Returns a list of participant IDs. If you just need participant info, it is preferable to use GetParticipants()
	public List GetParticipantIds()
	{
		return Utils.FromArrayListToB4AList_String(_Room.getParticipantIds());
	}

	// Returns a list of participants.
	public List GetParticipants()
	{
		return Utils.FromArrayListToB4AList_Participant(_Room.getParticipants());
	}

	// Returns a participant's status
	public int GetParticipantStatus(String participantId)
	{
		return _Room.getParticipantStatus(participantId);
	}

	// Return's the room's id
	public String getRoomId()
	{
		return Utils.StringOrEmpty(_Room.getRoomId());
	}

	// Returns the room's status
	public int getStatus()
	{
		return _Room.getStatus();
	}

	// Returns room variant
	public int getVariant()
	{
		return _Room.getVariant();
	}


}
