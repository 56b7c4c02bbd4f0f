/*
 * Tests the players wrapper after a sign-in. It reads the current player's ID and name, pages
 * through invitable friends, and checks the level bounds derived from a player's XP. It also
 * covers reading a player from a search-result intent extra, the session stats built up across a
 * reconnect, and the game metadata reached through a loaded invitation. GamesState is filled
 * before signIn in each test that adds players or definitions.
 */
package flm.b4a.googleplay;

import static org.junit.Assert.*;

import android.content.Intent;

import anywheresoftware.b4a.objects.collections.Map;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesState;
import com.google.android.gms.games.multiplayer.Invitation;

import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;

/** Players, their level and stats, and the game they play. */
public class PlayersTest extends GPlayTestBase {
    private final PlayersWrapper players = new PlayersWrapper();

    /**
     * Casts the result array and keeps only the player IDs, so arrays can be compared directly.
     */
    private static String[] ids(Object players) {
        PlayerWrapper[] p = (PlayerWrapper[]) players;
        String[] out = new String[p.length];
        for (int i = 0; i < p.length; i++)
            out[i] = p[i].getPlayerId();
        return out;
    }

    @Test
    public void currentPlayerIsTheSignedInAccount() {
        // The part of the account name before "@" becomes both the player ID and the display name,
        // giving "ann".
        signIn("ann@example.com", false, false);
        players.Initialize();
        assertEquals("ann", players.getCurrentPlayerId());
        assertEquals("ann", players.getCurrentPlayer().getDisplayName());
    }

    @Test
    public void invitablePlayersArriveInPagesOfFriends() {
        // All four players are friends except eve. Pages of 2 give bob and cid first, and the next
        // page of 2 holds only dan.
        for (String id : new String[] {"bob", "eve", "cid", "dan"})
            GamesState.addPlayer(id, id.toUpperCase(), 0, !id.equals("eve"));
        signIn();
        players.Initialize();
        assertArrayEquals(new String[] {"bob", "cid"}, ids(players.LoadInvitablePlayers(2, false).Await().Get("Players")));
        // The next page arrives as a "done" event whose map is field 1.
        players.LoadMoreInvitablePlayers(2).SetResultEvent(ba, "PR_Done");
        idle();
        assertEquals(0, ((Map) last("done", 1)).Get("StatusCode"));
        assertArrayEquals(new String[] {"dan"}, ids(((Map) last("done", 1)).Get("Players")));
    }

    @Test
    public void levelInfoFollowsTheXp() {
        // 2500 XP falls in level 3, which spans 2000 to 3000. Level 4 follows, so this is not the
        // max level.
        GamesState.addPlayer("player", "Me", 2500, false);
        signIn();
        players.Initialize();
        PlayerLevelInfoWrapper info = players.getCurrentPlayer().getLevelInfo();
        assertEquals(2500, info.getCurrentXpTotal());
        assertEquals(3, info.getCurrentLevel().getLevelNumber());
        assertEquals(2000, info.getCurrentLevel().getMinXP());
        assertEquals(3000, info.getCurrentLevel().getMaxXP());
        assertEquals(4, info.getNextLevel().getLevelNumber());
        assertFalse(info.IsMaxLevel());
        // Equals compares levels and level info by value, so level info fetched again from a fresh
        // current player compares equal.
        assertTrue(info.getCurrentLevel().Equals(info.getCurrentLevel()));
        assertFalse(info.getCurrentLevel().Equals(info.getNextLevel()));
        assertTrue(info.Equals(players.getCurrentPlayer().getLevelInfo()));
    }

    @Test
    public void playerSearchResultComesFromTheIntentExtra() {
        signIn();
        ArrayList<com.google.android.gms.games.Player> found = new ArrayList<>();
        found.add(GamesState.addPlayer("bob", "Bob", 0, false));
        // The first player in the parcelable list under EXTRA_PLAYER_SEARCH_RESULTS is returned.
        // An intent without that extra gives null.
        Intent data = new Intent().putParcelableArrayListExtra(PlayersWrapper.EXTRA_PLAYER_SEARCH_RESULTS, found);
        assertEquals("Bob", PlayersWrapper.GetPlayerFromIntentExtra(data).getDisplayName());
        assertNull(PlayersWrapper.GetPlayerFromIntentExtra(new Intent()));
    }

    @Test
    public void statsCountTheSessionsAndTheirLength() {
        signIn();
        // A 6-minute session, a reconnect, then a 2-minute one give 2 sessions averaging (6 + 2) /
        // 2 = 4 minutes, and 0 days since last played.
        idleFor(Duration.ofMinutes(6));
        reconnect();
        idleFor(Duration.ofMinutes(2));
        PlayerStatsWrapper s = (PlayerStatsWrapper) StatsWrapper.LoadCurrentPlayerStats(true).Await().Get("PlayerStats");
        assertTrue(s.HasValidData());
        assertEquals(2, s.getNumberOfSessions());
        assertEquals(4.0f, s.getAverageSessionLength(), 0.01f);
        assertEquals(0, s.getDaysSinceLastPlayed());
    }

    @Test
    public void gameMetadataDescribesThisApp() {
        // One achievement and one leaderboard are defined, so the game reports one of each.
        // Snapshots are on because of the sign-in flag.
        Games.Achievements.define("a1", "First", "", 0, 0, 1, 10);
        Games.Leaderboards.define("lb", "Best", 1);
        GamesState.addPlayer("bob", "Bob", 0, false);
        signIn("", true, false);
        Games.Invitations.receive("bob", Invitation.INVITATION_TYPE_TURN_BASED, -1, 0);
        InvitationsWrapper inv = new InvitationsWrapper();
        inv.Initialize();
        GameWrapper game = ((InvitationWrapper[]) inv.LoadInvitations().Await().Get("Invitations"))[0].getGame();
        assertEquals("Dice Slide", game.getDisplayName());
        assertEquals(1, game.getAchievementTotalCount());
        assertEquals(1, game.getLeaderboardCount());
        assertTrue(game.AreSnapshotsEnabled());
        assertEquals("", game.getApplicationId());
    }
}
