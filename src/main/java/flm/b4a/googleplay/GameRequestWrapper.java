package flm.b4a.googleplay;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

import com.google.android.gms.games.request.GameRequest;

/**
 * Exposed to B4A code as GPlayGameRequest. The default constructor leaves it empty, so check
 * IsInitialized before calling the getters.
 */
@BA.ShortName("GPlayGameRequest")
public class GameRequestWrapper  {
	/**
	 * Null in an empty wrapper. The getters dereference it without a check.
	 */
	protected GameRequest _GR;
	
	/** All game request types, used to filter request types to query, send, or receive. */
	public static final int	TYPE_ALL = 65535;
	/**
	 * Individual type codes. TYPE_ALL (65535, which is 16 bits set) acts as a filter that covers
	 * both TYPE_GIFT and TYPE_WISH.
	 */
	public static final int	TYPE_GIFT = 1;
	public static final int	TYPE_WISH = 2;

	/**
	 * These match the codes returned by getStatus for the request as a whole.
	 */
	public static final int	STATUS_PENDING = 0;
	public static final int	STATUS_ACCEPTED = 1;
	
	/**
	 * These are per-recipient codes from GetRecipientStatus. They are separate from the overall
	 * STATUS_* values, even though the numbers are the same.
	 */
	public static final int	RECIPIENT_STATUS_PENDING = 0;
	/** The request for this specific recipient has been accepted. */
	public static final int	RECIPIENT_STATUS_ACCEPTED = 1;
	
	/**
	 * Builds an empty wrapper. Only IsInitialized is safe to call on it.
	 */
	public GameRequestWrapper()			{ _GR = null; }
   
	public GameRequestWrapper(GameRequest request) { _GR = request; }
	
    public boolean IsInitialized()		{ return (_GR != null); }
    

    /** Gets the timestamp of when this request was initially issued by the sender. Units are in milliseconds since the epoch. */
	public long getCreationTimestamp()	{ return _GR.getCreationTimestamp(); }
		
	/** Returns application data associated with this request. */
	public byte[] getData()				{ return _GR.getData(); }
	
	/** Gets the expiration timestamp for this request. Units are in milliseconds since the epoch. */
	public long getExpirationTimestamp()	{ return _GR.getExpirationTimestamp(); }
		
	/** Returns the Wrapper of the game associated with this request. */
	public GameWrapper getGame()			{ return Utils.GameWrapperOrNull(_GR.getGame()); }
	
	/** Returns the RecipientStatus of the player with the given player Id. */
	public int GetRecipientStatus(String playerId)	{ return _GR.getRecipientStatus(playerId); }
		
	/** Returns the List of recipients of this game request, excluding the sender. */
	public List getRecipients()		{ return Utils.FromListToB4AList_Player(_GR.getRecipients()); }
		
	/** Returns the unique ID for this particular request. */
	public String getRequestId()		{ return Utils.StringOrEmpty(_GR.getRequestId()); }
	
	/** Returns the Player that sent this request. */
	public PlayerWrapper getSender()		{ return Utils.PlayerWrapperOrNull(_GR.getSender()); }
	
	/** Returns the status of this game request. */
	public int getStatus()				{ return _GR.getStatus(); }
		
	/** Returns the type of this game request. */
	public int getType()				{ return _GR.getType(); }
		
	/** Returns whether or not the given player has consumed the request. */
	public boolean IsConsumed(String playerId)	{ return _GR.isConsumed(playerId); }
	
}
