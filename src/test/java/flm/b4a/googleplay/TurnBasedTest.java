/*
 * Tests the turn-based multiplayer wrapper. All tests but one start from matchWithBob, which adds
 * a player bob, signs in, initializes the wrapper and creates a match whose id goes to the id
 * field. From there they drive that match through turns, finishing, leaving, cancelling and
 * loading. Each call returns a Map: match() asserts a StatusCode of 0 and unwraps "Match", while
 * calls that are meant to fail are checked by their StatusCode. Bob's side is played through
 * Games.TurnBasedMultiplayer.takeTurnAs and Games.Invitations.receive.
 */
package flm.b4a.googleplay;

import static flm.b4a.googleplay.TurnBasedMatchWrapper.*;
import static org.junit.Assert.*;

import anywheresoftware.b4a.objects.collections.Map;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesState;
import com.google.android.gms.games.multiplayer.Invitation;

import org.junit.Test;

import java.util.Arrays;

public class TurnBasedTest extends GPlayTestBase {
    /**
     * The status for an action the match's current state refuses, such as a second turn while bob
     * is pending, or a plain leave during our own turn.
     */
    private static final int INVALID_STATE = TurnBasedMultiplayerWrapper.STATUS_MATCH_ERROR_INVALID_MATCH_STATE;
    private final TurnBasedMultiplayerWrapper tb = new TurnBasedMultiplayerWrapper();
    /**
     * Set by matchWithBob; tests take the match id from here.
     */
    private String id;

    /** Signs in and creates a match with bob, whose id goes to 'id'. */
    private TurnBasedMatchWrapper matchWithBob() {
        // Bob is registered before CreateMatch invites him by the id "bob"; in the match he then
        // appears as participant "p_bob".
        GamesState.addPlayer("bob", "Bob", 0, false);
        signIn();
        tb.Initialize();
        TurnBasedMatchConfigWrapper cfg = new TurnBasedMatchConfigWrapper();
        // Takes the invitee ids as a list here, while the sorting test passes a String array to
        // the same Initialize.
        cfg.Initialize(list("bob"));
        TurnBasedMatchWrapper m = match(tb.CreateMatch(cfg).Await());
        id = m.getMatchId();
        return m;
    }

    /**
     * Asserts success before unwrapping, so a failed call stops the test here instead of passing
     * on a null match.
     */
    private static TurnBasedMatchWrapper match(Map m) {
        assertEquals(0, m.Get("StatusCode"));
        return (TurnBasedMatchWrapper) m.Get("Match");
    }

    @Test
    public void createdMatchWaitsForOurFirstTurn() {
        TurnBasedMatchWrapper m = matchWithBob();
        // A fresh match is active with our turn first; participant ids carry a "p_" prefix, and
        // bob stays invited until he acts.
        assertEquals(MATCH_STATUS_ACTIVE, m.getStatus());
        assertEquals(MATCH_TURN_STATUS_MY_TURN, m.getTurnStatus());
        assertEquals(Arrays.asList("p_player", "p_bob"), m.GetParticipantIds().getObject());
        assertEquals(PARTICIPANT_STATUS_INVITED, m.GetParticipantStatus("p_bob"));
    }

    @Test
    public void autoMatchConfigLeavesSlotsAndKeepsTheVariant() {
        signIn();
        tb.Initialize();
        TurnBasedMatchConfigWrapper cfg = new TurnBasedMatchConfigWrapper();
        // No invitees, auto-match criteria (1, 1, 0) and variant 5: the match starts in
        // auto-matching with one open slot and keeps the variant.
        cfg.InitializeWithAutoMatch2(null, TurnBasedMatchConfigWrapper.CreateAutoMatchCriteria(1, 1, 0), 5);
        TurnBasedMatchWrapper m = match(tb.CreateMatch(cfg).Await());
        assertEquals(MATCH_STATUS_AUTO_MATCHING, m.getStatus());
        assertEquals(1, m.getAvailableAutoMatchSlots());
        assertEquals(5, m.getVariant());
        // A turn with "" as the next participant fills the open slot, leaving zero slots and an
        // active match.
        TurnBasedMatchWrapper after = match(tb.TakeTurn(m.getMatchId(), new byte[] {1}, "").Await());
        assertEquals(0, after.getAvailableAutoMatchSlots());
        assertEquals(MATCH_STATUS_ACTIVE, after.getStatus());
    }

    @Test
    public void takingATurnHandsTheMatchOn() {
        TurnBasedMatchWrapper m = matchWithBob();
        // Passing the turn to p_bob stores the data, makes him pending, turns our status to
        // THEIR_TURN and raises the version by one (v becomes v + 1).
        TurnBasedMatchWrapper after = match(tb.TakeTurn(id, new byte[] {4, 2}, "p_bob").Await());
        assertArrayEquals(new byte[] {4, 2}, after.getData());
        assertEquals("p_bob", after.getPendingParticipantId());
        assertEquals(MATCH_TURN_STATUS_THEIR_TURN, after.getTurnStatus());
        assertEquals(m.getVersion() + 1, after.getVersion());
        // A second turn while bob is pending is refused with INVALID_STATE.
        assertEquals(INVALID_STATE, tb.TakeTurn(id, new byte[] {5}, "p_bob").Await().Get("StatusCode"));
    }

    @Test
    public void opponentsTurnArrivesThroughTheUpdateListener() {
        matchWithBob();
        // The listener is registered before bob plays, so his update reaches ba.
        tb.RegisterMatchUpdateListener(ba);
        tb.TakeTurn(id, new byte[] {1}, "p_bob").Await();
        // Plays bob's move, which hands the turn back to p_player with data {2}; after idle(), the
        // update is read as the last "match" event.
        Games.TurnBasedMultiplayer.takeTurnAs(id, "p_bob", new byte[] {2}, "p_player");
        idle();
        TurnBasedMatchWrapper received = (TurnBasedMatchWrapper) last("match", 1);
        assertEquals(MATCH_TURN_STATUS_MY_TURN, received.getTurnStatus());
        assertArrayEquals(new byte[] {2}, received.getData());
    }

    @Test
    public void finishingRecordsTheResults() {
        matchWithBob();
        // Each result names a participant, an outcome and a placing (1 for the win, 2 for the
        // loss).
        ParticipantResultWrapper win = new ParticipantResultWrapper(), loss = new ParticipantResultWrapper();
        win.Initialize("p_player", ParticipantResultWrapper.MATCH_RESULT_WIN, 1);
        loss.Initialize("p_bob", ParticipantResultWrapper.MATCH_RESULT_LOSS, 2);
        TurnBasedMatchWrapper done = match(tb.FinishMatch2(id, new byte[] {9}, list(win, loss)).Await());
        assertEquals(MATCH_STATUS_COMPLETE, done.getStatus());
        assertEquals(ParticipantResultWrapper.MATCH_RESULT_LOSS, done.GetParticipant("p_bob").getResult().getResult());
        // The completed match keeps p_bob's loss on his participant and can be rematched.
        assertTrue(done.CanRematch());
    }

    @Test
    public void leavingDuringOurTurnPassesItOn() {
        matchWithBob();
        // A plain LeaveMatch is refused while it is our turn.
        assertEquals(INVALID_STATE, tb.LeaveMatch(id).Await().Get("StatusCode"));
        // Leaving during our turn needs a next participant: bob gets the turn, we are marked LEFT,
        // and our turn status becomes COMPLETE.
        TurnBasedMatchWrapper left = match(tb.LeaveMatchDuringTurn(id, "p_bob").Await());
        assertEquals(PARTICIPANT_STATUS_LEFT, left.GetParticipantStatus("p_player"));
        assertEquals("p_bob", left.getPendingParticipantId());
        assertEquals(MATCH_TURN_STATUS_COMPLETE, left.getTurnStatus());
    }

    @Test
    public void cancelledMatchCannotBeCancelledAgain() {
        matchWithBob();
        // Cancel reports through a result event; the Map read with last("done", 1) carries status
        // 0 and the match id.
        tb.CancelMatch(id).SetResultEvent(ba, "PR_Done");
        idle();
        assertEquals(0, ((Map) last("done", 1)).Get("StatusCode"));
        assertEquals(id, ((Map) last("done", 1)).Get("MatchId"));
        assertEquals(MATCH_STATUS_CANCELED, match(tb.LoadMatch(id).Await()).getStatus());
        // Once cancelled, the match is inactive, so a second cancel fails with
        // STATUS_MATCH_ERROR_INACTIVE_MATCH.
        assertEquals(TurnBasedMultiplayerWrapper.STATUS_MATCH_ERROR_INACTIVE_MATCH, tb.CancelMatch(id).Await().Get("StatusCode"));
    }

    @Test
    public void loadedMatchesAreSortedByWhoseTurnItIs() {
        matchWithBob();
        // Builds one match of each kind: this first match becomes bob's turn, a second new match
        // is our turn, and an invitation from bob arrives.
        tb.TakeTurn(id, new byte[] {1}, "p_bob").Await();
        TurnBasedMatchConfigWrapper cfg = new TurnBasedMatchConfigWrapper();
        cfg.Initialize(new String[] {"bob"});
        tb.CreateMatch(cfg).Await();
        Games.Invitations.receive("bob", Invitation.INVITATION_TYPE_TURN_BASED, -1, 0);
        // A filter of only COMPLETE matches nothing, and then "Matches" is null rather than an
        // empty response.
        assertNull(tb.LoadMatchesByStatus(new int[] {MATCH_TURN_STATUS_COMPLETE}).Await().Get("Matches"));
        LoadMatchesResponseWrapper r = (LoadMatchesResponseWrapper) tb.LoadMatchesByStatus(MATCH_TURN_STATUS_ALL).Await().Get("Matches");
        assertEquals(1, r.getMyTurnMatches().length);
        assertEquals(id, r.getTheirTurnMatches()[0].getMatchId());
        assertEquals("Bob", r.getInvitations()[0].getInviter().getDisplayName());
        // After Close, the response gives an empty array for our-turn matches, not null.
        r.Close();
        assertEquals(0, r.getMyTurnMatches().length);
    }
}
