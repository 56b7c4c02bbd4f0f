package flm.b4a.googleplay;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatch;

@BA.ShortName("GPlayInvitation")
public class InvitationWrapper {
    protected Invitation _Invitation;
    
    
    /**
     * An empty wrapper reports IsInitialized as False. Every getter below would then throw
     * NullPointerException.
     */
    public InvitationWrapper() {
        _Invitation = null;
    }
    
    public InvitationWrapper(Invitation i) {
        _Invitation = i;
    }
    
    public boolean IsInitialized() {
        return (_Invitation != null);
    }
    
    /**
     * Returns the number of automatching slots left for this invitation.
     */
    public int getAvailableAutoMatchSlots() {
        return _Invitation.getAvailableAutoMatchSlots();
    }
 
    /**
     * Returns the time when the invitation was created, in milliseconds since the epoch.
     */
    public long getCreationTimestamp() {
        return _Invitation.getCreationTimestamp();
    }
    
    /**
     * Returns information about the game for the invitation.
     */
    public GameWrapper getGame() {
        // The game may be absent, in which case this returns Null rather than an empty wrapper.
        return Utils.GameWrapperOrNull(_Invitation.getGame());
    }

    /**
     * Returns the unique server-generated invitation ID, suitable for storing in a bundle.
     */
    public String getInvitationId() {
        // A missing invitation ID is returned as an empty string, never Null.
        return Utils.StringOrEmpty(_Invitation.getInvitationId());
    }
    
    public static final int INVITATION_TYPE_REAL_TIME = Invitation.INVITATION_TYPE_REAL_TIME; 
    public static final int INVITATION_TYPE_TURN_BASED = Invitation.INVITATION_TYPE_TURN_BASED; 

    /**
     * Retrieves the invitation type. The type determines if an invitation relates to a real-time 
     * game or to a turn-based game.
     */
    public int getInvitationType() {
        return _Invitation.getInvitationType();
    }
    
    /**
     * Returns the list of non-inviter participants for this invitation.
     */
    public List getParticipants() {
        return Utils.FromArrayListToB4AList_Participant(_Invitation.getParticipants());
    }
    
    /**
     * Returns the participant who issued the invitation.
     */
    public ParticipantWrapper getInviter() {
        // The inviter may be absent, in which case this returns Null.
        return Utils.ParticipantWrapperOrNull(_Invitation.getInviter());
    }
    
    public static final int MATCH_VARIANT_DEFAULT = TurnBasedMatch.MATCH_VARIANT_DEFAULT;
    public static final int ROOM_VARIANT_DEFAULT = Room.ROOM_VARIANT_DEFAULT;

    /**
     * Returns the match variant requested by the inviter for this game invitation.
     */
    public int getVariant() {
        // The value can be compared with MATCH_VARIANT_DEFAULT or ROOM_VARIANT_DEFAULT, depending
        // on getInvitationType.
        return _Invitation.getVariant();
    }
    
    
}
