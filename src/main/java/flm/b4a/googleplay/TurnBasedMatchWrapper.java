/*
 * Presents a library TurnBasedMatch to B4A code under the name GPlayTurnBasedMatch as read-only
 * properties. The match is supplied through the constructor, and every accessor forwards to it.
 * String results pass through Utils.StringOrEmpty, so B4A sees an empty string in place of null.
 * Participant and game objects are wrapped by Utils helpers that can return null, and ID and
 * participant arrays become B4A Lists. The int constants at the end give names to the codes
 * returned by getStatus, getTurnStatus and GetParticipantStatus.
 */
package flm.b4a.googleplay;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatch;

@BA.ShortName ("GPlayTurnBasedMatch")
public class TurnBasedMatchWrapper
{
	// Null when built with the no-argument constructor. Every accessor except IsInitialized
	// dereferences it and throws in that case.
	protected TurnBasedMatch _TBM;
	
	public TurnBasedMatchWrapper()
	{
		// The no-argument form leaves the wrapper uninitialized; nothing in this class assigns
		// _TBM afterwards.
		this._TBM = null;
	}
	public TurnBasedMatchWrapper(TurnBasedMatch Match)
	{
		this._TBM = Match;
	}
	
	public boolean IsInitialized()
	{
		return (_TBM != null);
	}
	
	public boolean CanRematch()
	{
		return _TBM.canRematch();
	}
	public Object getAutoMatchCriteria()
	{
		return _TBM.getAutoMatchCriteria();
	}
	public int getAvailableAutoMatchSlots()
	{
		return _TBM.getAvailableAutoMatchSlots();
	}
	public long getCreationTimestamp()
	{
		return _TBM.getCreationTimestamp();
	}
	public String getCreatorId()
	{
		// A null creator ID reaches B4A as "" rather than null. The other String getters follow
		// the same rule.
		return Utils.StringOrEmpty(_TBM.getCreatorId());
	}
	public byte[] getData()
	{
		// The byte array comes straight from the match with no empty substitute, unlike the String
		// getters.
		return _TBM.getData();
	}
	/**
	 * Custom description, can be empty
	 */
	public String getDescription()
	{
		return Utils.StringOrEmpty(_TBM.getDescription());
	}
	/**
	 * Can be null
	 */
	public ParticipantWrapper getDescriptionParticipant()
	{
		// Null when the match has no description participant.
		return Utils.ParticipantWrapperOrNull(_TBM.getDescriptionParticipant());
	}
	/**
	 * Can be empty
	 */
	public String getDescriptionParticipantId()
	{
		return Utils.StringOrEmpty(_TBM.getDescriptionParticipantId());
	}
	public GameWrapper getGame()
	{
		return Utils.GameWrapperOrNull(_TBM.getGame());
	}
	public long getLastUpdatedTimestamp()
	{
		return _TBM.getLastUpdatedTimestamp();
	}
	public String getLastUpdaterId()
	{
		return Utils.StringOrEmpty(_TBM.getLastUpdaterId());
	}
	public String getMatchId()
	{
		return Utils.StringOrEmpty(_TBM.getMatchId());
	}
	public int getMatchNumber()
	{
		return _TBM.getMatchNumber();
	}
	public ParticipantWrapper GetParticipant(String ParticipantId)
	{
		// An unknown ParticipantId yields whatever the library returns, turned into a wrapper or
		// null by Utils.ParticipantWrapperOrNull.
		return Utils.ParticipantWrapperOrNull(_TBM.getParticipant(ParticipantId));
	}
	public String GetParticipantId(String PlayerId)
	{
		return Utils.StringOrEmpty(_TBM.getParticipantId(PlayerId));
	}
	public List GetParticipantIds()
	{
		// Converts the library's ID list into a B4A List of strings.
		return Utils.FromArrayListToB4AList_String(_TBM.getParticipantIds());
	}
	public List GetParticipants()
	{
		// Each library participant is turned into an element of the B4A List.
		return Utils.FromArrayListToB4AList_Participant(_TBM.getParticipants());
	}
	/**
	 * Returns a PARTICIPANT_STATUS_*
	 */
	public int GetParticipantStatus(String ParticipantId)
	{
		// For example, a return of 2 matches PARTICIPANT_STATUS_JOINED.
		return _TBM.getParticipantStatus(ParticipantId);
	}
	public String getPendingParticipantId()
	{
		return Utils.StringOrEmpty(_TBM.getPendingParticipantId());
	}
	public byte[] getPreviousMatchData()
	{
		// Match data from the previous match, passed through directly like getData.
		return _TBM.getPreviousMatchData();
	}
	public String getRematchId()
	{
		return Utils.StringOrEmpty(_TBM.getRematchId());
	}
	/**
	 * Returns a MATCH_STATUS_*
	 */
	public int getStatus()
	{
		return _TBM.getStatus();
	}
	/**
	 * Returns a MATCH_TURN_STATUS_*
	 */
	public int getTurnStatus()
	{
		return _TBM.getTurnStatus();
	}
	public int getVariant()
	{
		return _TBM.getVariant();
	}
	public int getVersion()
	{
		return _TBM.getVersion();
	}
	// Reports whether the match has local changes.
	public boolean IsLocallyModified()
	{
		return _TBM.isLocallyModified();
	}
	
	// Only this array is read from the library; every other constant below is a hard-coded
	// literal.
	public final static int[] MATCH_TURN_STATUS_ALL = TurnBasedMatch.MATCH_TURN_STATUS_ALL;
	// Turn status codes run from 0 (INVITED) to 3 (COMPLETE), as returned by getTurnStatus.
	public final static int MATCH_TURN_STATUS_COMPLETE = 3;
	public final static int MATCH_TURN_STATUS_INVITED = 0;
	public final static int MATCH_TURN_STATUS_MY_TURN = 1;
	public final static int MATCH_TURN_STATUS_THEIR_TURN = 2;
	// Match status codes run from 0 (AUTO_MATCHING) to 4 (CANCELED), as returned by getStatus.
	public final static int MATCH_STATUS_ACTIVE = 1;
	public final static int MATCH_STATUS_AUTO_MATCHING = 0;
	public final static int MATCH_STATUS_CANCELED = 4;
	public final static int MATCH_STATUS_COMPLETE = 2;
	public final static int MATCH_STATUS_EXPIRED = 3;
	public final static int MATCH_VARIANT_DEFAULT = -1;
	// Participant status codes run from 0 (NOT_INVITED_YET) to 6 (UNRESPONSIVE), as returned by
	// GetParticipantStatus.
	public final static int PARTICIPANT_STATUS_DECLINED = 3;
	public final static int PARTICIPANT_STATUS_FINISHED = 5;
	public final static int PARTICIPANT_STATUS_INVITED = 1;
	public final static int PARTICIPANT_STATUS_JOINED = 2;
	public final static int PARTICIPANT_STATUS_LEFT = 4;
	public final static int PARTICIPANT_STATUS_NOT_INVITED_YET = 0;
	public final static int PARTICIPANT_STATUS_UNRESPONSIVE = 6;
}
