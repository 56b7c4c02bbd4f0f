/*
 * Tests invitations, game requests and notifications against GamesState, where bob is added as a
 * friend and eve is not. It covers the ordering of loaded invitations and the invitation
 * listener's arrival and removal events. It also covers the invitation ID and game requests that a
 * tapped notification hands to the next connection, and clearing notifications by type.
 */
package flm.b4a.googleplay;

import static org.junit.Assert.*;

import anywheresoftware.b4a.objects.collections.List;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesState;
import com.google.android.gms.games.Notifications;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.request.GameRequest;

import org.junit.Test;

/** Invitations, the game requests and invitation that come with a connection, and notifications. */
public class InvitationsTest extends GPlayTestBase {
    private static final int RT = Invitation.INVITATION_TYPE_REAL_TIME;
    private final InvitationsWrapper invitations = new InvitationsWrapper();

    /**
     * Adds the players, signs in, then initializes the wrapper. Every test except the last calls
     * this first.
     */
    private void start() {
        GamesState.addPlayer("bob", "Bob", 0, true);
        GamesState.addPlayer("eve", "Eve", 0, false);
        signIn();
        invitations.Initialize();
    }

    @Test
    public void socialOrderPutsFriendsFirst() {
        start();
        // Bob's turn-based invitation also names eve, so it has 2 participants and 1 open
        // auto-match slot. It arrives before eve's real-time one.
        Games.Invitations.receive("bob", Invitation.INVITATION_TYPE_TURN_BASED, 2, 1, "eve");
        Games.Invitations.receive("eve", RT, -1, 0);
        // The default order puts eve's invitation first even though bob's arrived earlier. Social
        // aggregation then puts bob's first, since bob is the friend.
        assertEquals("Eve", ((InvitationWrapper[]) invitations.LoadInvitations().Await().Get("Invitations"))[0].getInviter().getDisplayName());
        InvitationWrapper first = ((InvitationWrapper[]) invitations.LoadInvitations2(InvitationsWrapper.SORT_ORDER_SOCIAL_AGGREGATION).Await().Get("Invitations"))[0];
        assertEquals("Bob", first.getInviter().getDisplayName());
        assertEquals(2, first.getParticipants().getSize());
        assertEquals(1, first.getAvailableAutoMatchSlots());
    }

    @Test
    public void listenerHearsOfArrivalsAndWithdrawals() {
        start();
        // The listener is registered before anything arrives. Each arrival raises "invitation"
        // with the wrapper as field 1.
        invitations.RegisterInvitationListener(ba);
        Invitation inv = Games.Invitations.receive("bob", RT, -1, 0);
        idle();
        assertEquals(inv.getInvitationId(), ((InvitationWrapper) last("invitation", 1)).getInvitationId());
        // Withdrawing raises "removed" with the invitation ID as field 1.
        Games.Invitations.withdraw(inv.getInvitationId());
        idle();
        assertEquals(inv.getInvitationId(), last("removed", 1));
        // After unregistering, eve's invitation raises nothing, so only bob's earlier arrival is
        // counted.
        invitations.UnregisterInvitationListener();
        Games.Invitations.receive("eve", RT, -1, 0);
        idle();
        assertEquals(1, all("invitation").size());
    }

    @Test
    public void tappedInvitationNamesItselfAfterReconnecting() {
        start();
        Invitation inv = Games.Invitations.receive("bob", RT, -1, 0);
        // Tapping the notification makes the next connection carry the invitation as a hint.
        // Disconnecting clears it again, so the ID reads null.
        GamesState.tapNotifications();
        reconnect();
        assertEquals(inv.getInvitationId(), gpc.getInvitationID());
        gpc.Disconnect(false);
        assertNull(gpc.getInvitationID());
    }

    @Test
    public void tappedGameRequestsArriveWithTheConnection() {
        start();
        // The last argument gives the gift's lifetime in days: 7 * 24 * 3600 * 1000 = 604,800,000
        // ms between creation and expiry, as asserted below.
        GameRequest r = Games.Requests.receive("bob", GameRequest.TYPE_GIFT, new byte[] {3, 1}, 7);
        GamesState.tapNotifications();
        reconnect();
        List requests = gpc.getGameRequests();
        assertEquals(1, requests.getSize());
        GameRequestWrapper gift = (GameRequestWrapper) requests.Get(0);
        assertEquals(r.getRequestId(), gift.getRequestId());
        assertEquals("Bob", gift.getSender().getDisplayName());
        assertEquals(7L * 24 * 3600 * 1000, gift.getExpirationTimestamp() - gift.getCreationTimestamp());
        // "player" is the signed-in player's ID under the default sign-in, and that player has not
        // answered yet.
        assertEquals(GameRequestWrapper.RECIPIENT_STATUS_PENDING, gift.GetRecipientStatus("player"));
    }

    @Test
    public void aConnectionWithoutHintHasNoGameRequests() {
        start();
        // With no tapped notification, the list is empty rather than null.
        assertEquals(0, gpc.getGameRequests().getSize());
    }

    @Test
    public void clearingNotificationsKeepsTheOtherTypes() {
        start();
        Games.Invitations.receive("bob", RT, -1, 0);
        Games.Requests.receive("bob", GameRequest.TYPE_WISH, new byte[0], 1);
        NotificationsWrapper n = new NotificationsWrapper();
        n.Initialize();
        // Clearing the multiplayer types removes the invitation's notification but keeps the
        // request's, so the pending mask is the request type alone. ClearAll then brings it to
        // zero.
        n.Clear(NotificationsWrapper.NOTIFICATION_TYPES_MULTIPLAYER);
        assertEquals(Notifications.NOTIFICATION_TYPE_REQUEST, GamesState.pendingNotificationTypes());
        n.ClearAll();
        assertEquals(0, GamesState.pendingNotificationTypes());
    }
}
