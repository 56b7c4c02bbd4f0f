/*
 * Tests real-time rooms with bob and cid as invitable players. It covers building room configs
 * from a list, an array or auto-match criteria, creating a room and joining one from an
 * invitation. It also covers message delivery with echoes from peers, a room handed over as a
 * connection hint, and leaving a room. Events are read after idle(), and the room is field 2 of
 * the last "connected" event.
 */
package flm.b4a.googleplay;

import static flm.b4a.googleplay.RealTimeMultiplayerWrapper.*;
import static org.junit.Assert.*;

import android.os.Bundle;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesState;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.Multiplayer;

import org.junit.Test;

import java.util.Arrays;

public class RealTimeTest extends GPlayTestBase {
    private final RealTimeMultiplayerWrapper rtm = new RealTimeMultiplayerWrapper();

    private void start() {
        GamesState.addPlayer("bob", "Bob", 0, false);
        GamesState.addPlayer("cid", "Cid", 0, false);
        signIn();
        rtm.Initialize();
    }

    /** Creates a room inviting bob and cid, and returns it once connected. */
    private RoomWrapper connectedRoom() {
        start();
        RoomConfigWrapper cfg = new RoomConfigWrapper();
        cfg.Initialize(ba, list("bob", "cid"));
        rtm.Create(cfg);
        idle();
        return (RoomWrapper) last("connected", 2);
    }

    @Test
    public void roomConfigTakesPlayersFromAnyListKind() {
        start();
        RoomConfigWrapper fromList = new RoomConfigWrapper(), fromArray = new RoomConfigWrapper(), auto = new RoomConfigWrapper();
        // A B4A list and a plain array give the same invited IDs. Passing 0 as the variant yields
        // ROOM_VARIANT_DEFAULT.
        fromList.Initialize2(ba, list("bob", "cid"), 3);
        fromArray.Initialize2(ba, new String[] {"bob", "cid"}, 0);
        auto.InitializeWithAutoMatch(ba, RoomConfigWrapper.CreateAutoMatchCriteria(1, 2, 0));
        assertArrayEquals(new String[] {"bob", "cid"}, fromList.getInvitedPlayerIds());
        assertArrayEquals(new String[] {"bob", "cid"}, fromArray.getInvitedPlayerIds());
        assertEquals(3, fromList.getVariant());
        assertEquals(RoomConfigWrapper.ROOM_VARIANT_DEFAULT, fromArray.getVariant());
        // The auto-matched room connects with 2 participants.
        rtm.Create(auto);
        idle();
        assertEquals(2, ((RoomWrapper) last("connected", 2)).GetParticipants().getSize());
    }

    @Test
    public void createdRoomConnectsWithTheInvitedPlayers() {
        RoomWrapper room = connectedRoom();
        // Events come as created, peerjoined, then connected. The room is INVITING at creation and
        // ACTIVE once connected. Participant IDs are "p_" plus the player ID, with the creator
        // first and then the invitees in list order.
        assertEquals(Arrays.asList("created", "peerjoined", "connected"), names());
        assertEquals(RoomWrapper.ROOM_STATUS_INVITING, ((RoomWrapper) last("created", 2)).getStatus());
        assertEquals(RoomWrapper.ROOM_STATUS_ACTIVE, room.getStatus());
        assertEquals("p_player", room.getCreatorId());
        assertEquals(Arrays.asList("p_player", "p_bob", "p_cid"), room.GetParticipantIds().getObject());
        assertTrue(room.GetParticipant("p_cid").IsConnectedToRoom());
    }

    @Test
    public void joiningAnInvitationPutsUsInTheInvitersRoom() {
        start();
        // Joining bob's invitation makes p_bob the creator, listed before us, and "joined" reports
        // status 0.
        Invitation inv = Games.Invitations.receive("bob", Invitation.INVITATION_TYPE_REAL_TIME, -1, 0);
        RoomConfigWrapper cfg = new RoomConfigWrapper();
        cfg.InitializeWithInvitation(ba, inv.getInvitationId());
        rtm.Join(cfg);
        idle();
        assertEquals(0, last("joined", 1));
        RoomWrapper room = (RoomWrapper) last("connected", 2);
        assertEquals("p_bob", room.getCreatorId());
        assertEquals(Arrays.asList("p_bob", "p_player"), room.GetParticipantIds().getObject());
    }

    @Test
    public void messagesReachThePeersWhoAnswer() {
        RoomWrapper room = connectedRoom();
        // The token is positive, and the "sent" event echoes it with status 0 and the recipient.
        // Bob answers with a reliable copy of the same bytes.
        int token = rtm.SendReliableMessage(ba, room.getRoomId(), "p_bob", new byte[] {7, 7});
        assertTrue(token > 0);
        idle();
        assertEquals(Arrays.asList("sent", 0, token, "p_bob"), ev("sent", 0));
        RealTimeMessageWrapper echo = (RealTimeMessageWrapper) last("received", 1);
        assertEquals("p_bob", echo.getSenderParticipantId());
        assertArrayEquals(new byte[] {7, 7}, echo.getMessageData());
        assertTrue(echo.IsReliable());
        // The unreliable send goes to bob and cid, and both answer, so "received" grows from 1 to
        // 3.
        assertEquals(SEND_STATUS_OK, rtm.SendUnreliableMessageToOthers(ba, room.getRoomId(), new byte[] {1}));
        idle();
        assertEquals(3, all("received").size());
        // An unknown participant fails at once with SEND_STATUS_FAILED. A payload of exactly
        // MAX_RELIABLE_MESSAGE_LEN bytes is still accepted.
        assertEquals(SEND_STATUS_FAILED, rtm.SendUnreliableMessage(ba, room.getRoomId(), "p_nobody", new byte[] {1}));
        assertTrue(rtm.SendReliableMessage(ba, room.getRoomId(), "p_bob", new byte[MAX_RELIABLE_MESSAGE_LEN]) > 0);
    }

    @Test
    public void aRoomThatCameWithAConnectionIsGoneAfterReconnecting() {
        RoomWrapper room = connectedRoom();
        Bundle hint = new Bundle();
        // A room passed in the connection hint becomes gpc's room, and the next reconnect drops
        // it.
        hint.putParcelable(Multiplayer.EXTRA_ROOM, room._Room);
        gpc.onConnected(hint);
        assertEquals(room.getRoomId(), gpc.getRoom().getRoomId());
        reconnect();
        assertNull(gpc.getRoom());
    }

    @Test
    public void leavingTheRoomEndsItsMessaging() {
        RoomWrapper room = connectedRoom();
        // Leaving raises "left" with status 0 and the room ID, and later sends to that room fail.
        rtm.Leave(room.getRoomId());
        idle();
        assertEquals(Arrays.asList("left", 0, room.getRoomId()), ev("left", 0));
        assertEquals(SEND_STATUS_FAILED, rtm.SendReliableMessage(ba, room.getRoomId(), "p_bob", new byte[] {1}));
    }
}
