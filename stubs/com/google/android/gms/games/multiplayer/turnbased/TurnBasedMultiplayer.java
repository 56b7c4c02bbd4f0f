// Stand-in for Google Play services: turn-based matches on the in-memory server. Opponents play only through
// the takeTurnAs test hook; every answer is built from the match as earlier calls left it.
package com.google.android.gms.games.multiplayer.turnbased;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.StandInResult;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesState;
import com.google.android.gms.games.Notifications;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.InvitationBuffer;
import com.google.android.gms.games.multiplayer.Multiplayer;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.ParticipantResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;

public final class TurnBasedMultiplayer {
    public abstract static class MatchResult extends StandInResult<TurnBasedMatch> {
        MatchResult(int st, TurnBasedMatch m) { super(st, st == OK ? m : null); }
        public TurnBasedMatch getMatch() { return value; }
    }

    public static final class InitiateMatchResult extends MatchResult {
        InitiateMatchResult(int st, TurnBasedMatch m) { super(st, m); }
    }

    public static final class UpdateMatchResult extends MatchResult {
        UpdateMatchResult(int st, TurnBasedMatch m) { super(st, m); }
    }

    public static final class LeaveMatchResult extends MatchResult {
        LeaveMatchResult(int st, TurnBasedMatch m) { super(st, m); }
    }

    public static final class LoadMatchResult extends MatchResult {
        LoadMatchResult(int st, TurnBasedMatch m) { super(st, m); }
    }

    public static final class CancelMatchResult extends StandInResult<String> {
        CancelMatchResult(int st, String matchId) { super(st, matchId); }
        public String getMatchId() { return value; }
    }

    public static final class LoadMatchesResult extends StandInResult<LoadMatchesResponse> {
        LoadMatchesResult(int st, LoadMatchesResponse r) { super(st, r); }
        public LoadMatchesResponse getMatches() { return value; }
    }

    public static final int MAX_MATCH_DATA_SIZE = 128 * 1024;
    private static final int OK = 0, INVALID_OPERATION = 6004, INVALID_PARTICIPANT = 6500, INACTIVE = 6501,
            INVALID_STATE = 6502, ALREADY_REMATCHED = 6505, NOT_FOUND = 6506;

    private final LinkedHashMap<String, TurnBasedMatch> matches = new LinkedHashMap<>();
    private final HashSet<String> dismissed = new HashSet<>();
    private OnTurnBasedMatchUpdateReceivedListener listener;
    private int seq;

    public void resetServer() {
        matches.clear();
        dismissed.clear();
        listener = null;
        seq = 0;
    }

    private static String me() { return "p_" + GamesState.currentPlayerId(); }
    private static TurnBasedMatch view(TurnBasedMatch m) { return m == null ? null : m.copyFor(me()); }

    private static boolean active(TurnBasedMatch m) {
        return m.status == TurnBasedMatch.MATCH_STATUS_ACTIVE || m.status == TurnBasedMatch.MATCH_STATUS_AUTO_MATCHING;
    }

    /** Sets a participant's status (if >= 0) and result (if not null). */
    private static void set(TurnBasedMatch m, String pid, int status, ParticipantResult result) {
        for (int i = 0; i < m.participants.size(); i++) {
            Participant p = m.participants.get(i);
            if (p.getParticipantId().equals(pid))
                m.participants.set(i, p.with(status < 0 ? p.getStatus() : status, false, result != null ? result : p.getResult()));
        }
    }

    /** Passes the turn (next null: an auto-matched stranger takes a free slot); a joined or invited participant takes it. */
    private static int pass(TurnBasedMatch m, String next) {
        Participant p = next == null ? null : m.getParticipant(next);
        if (next == null && m.availableAutoMatchSlots > 0) {
            m.availableAutoMatchSlots--;
            p = Participant.of(null, "Player " + m.matchId + "." + m.participants.size(), Participant.STATUS_JOINED, false);
            m.participants.add(p);
        } else if (p == null || (p.getStatus() != Participant.STATUS_JOINED && p.getStatus() != Participant.STATUS_INVITED)) {
            return INVALID_PARTICIPANT;
        }
        m.pendingParticipantId = p.getParticipantId();
        set(m, m.pendingParticipantId, Participant.STATUS_JOINED, null);
        if (m.availableAutoMatchSlots == 0)
            m.status = TurnBasedMatch.MATCH_STATUS_ACTIVE;
        return OK;
    }

    private static void touched(TurnBasedMatch m, String by, byte[] data, List<ParticipantResult> results) {
        if (data != null)
            m.data = data.clone();
        m.version++;
        m.lastUpdaterId = by;
        m.lastUpdatedTimestamp = GamesState.now();
        if (results != null)
            for (ParticipantResult r : results)
                set(m, r.getParticipantId(), -1, r);
    }

    /** Checks that the match can take an update from participant 'by' (whose turn it must be, or must not be). */
    private static int turnCheck(TurnBasedMatch m, String by, boolean theirTurn, byte[] data) {
        return m == null ? NOT_FOUND : !active(m) ? INACTIVE : by.equals(m.pendingParticipantId) != theirTurn
                || (data != null && data.length > MAX_MATCH_DATA_SIZE) ? INVALID_STATE : OK;
    }

    private int turn(TurnBasedMatch m, String by, byte[] data, String next, List<ParticipantResult> results) {
        int st = turnCheck(m, by, true, data);
        if (st == OK && (st = pass(m, next)) == OK)
            touched(m, by, data, results);
        return st;
    }

    private TurnBasedMatch newMatch(String creatorId, int variant, String description, List<Participant> players) {
        TurnBasedMatch m = new TurnBasedMatch();
        m.matchId = "match_" + (++seq);
        m.creatorId = m.lastUpdaterId = m.pendingParticipantId = creatorId;
        m.creationTimestamp = m.lastUpdatedTimestamp = GamesState.now();
        m.variant = variant;
        m.version = m.matchNumber = 1;
        m.status = TurnBasedMatch.MATCH_STATUS_ACTIVE;
        m.description = description;
        m.participants.addAll(players);
        ArrayList<String> ids = new ArrayList<>();
        for (Participant p : players)
            if (p.getPlayer() != null)
                ids.add(p.getPlayer().getPlayerId());
        GamesState.playedWith(ids);
        matches.put(m.matchId, m);
        return m;
    }

    private static Participant self() {
        return Participant.of(GamesState.currentPlayerId(), "me", Participant.STATUS_JOINED, false);
    }

    /** Invited known players get invitations; with auto-match criteria the free slots wait for strangers. */
    public PendingResult<InitiateMatchResult> createMatch(GoogleApiClient client, TurnBasedMatchConfig config) {
        int st = GamesState.check(client);
        int auto = config.autoMatchCriteria == null ? 0 : config.autoMatchCriteria.getInt(Multiplayer.EXTRA_MIN_AUTOMATCH_PLAYERS);
        boolean valid = config.invitedPlayerIds.length + auto > 0;
        ArrayList<Participant> players = new ArrayList<>(Arrays.asList(self()));
        for (String id : config.invitedPlayerIds) {
            valid &= GamesState.player(id) != null && !id.equals(GamesState.currentPlayerId());
            players.add(Participant.of(id, id, Participant.STATUS_INVITED, false));
        }
        if (st == OK && !valid)
            st = INVALID_OPERATION;
        if (st != OK)
            return new PendingResult<>(new InitiateMatchResult(st, null));
        TurnBasedMatch m = newMatch(me(), config.variant, "Match of " + GamesState.currentPlayer().getDisplayName(), players);
        m.autoMatchCriteria = config.autoMatchCriteria;
        m.availableAutoMatchSlots = auto;
        if (config.invitedPlayerIds.length == 0)
            m.status = TurnBasedMatch.MATCH_STATUS_AUTO_MATCHING;
        return new PendingResult<>(new InitiateMatchResult(OK, view(m)));
    }

    /** Joins the match of a turn-based invitation; the inviter played the first turn, so it is ours. */
    public PendingResult<InitiateMatchResult> acceptInvitation(GoogleApiClient client, String invitationId) {
        int st = GamesState.check(client);
        Invitation inv = st == OK ? Games.Invitations.take(invitationId, Invitation.INVITATION_TYPE_TURN_BASED) : null;
        if (inv == null)
            return new PendingResult<>(new InitiateMatchResult(st == OK ? INVALID_OPERATION : st, null));
        ArrayList<Participant> players = inv.getParticipants();
        players.add(self());
        // The real service joins the inviter's existing match, with the invitation's match id.
        // This stub instead builds a fresh match with a new "match_" id from the invitation's
        // participants, variant and free slots.
        TurnBasedMatch m = newMatch(inv.getInviter().getParticipantId(), inv.getVariant(), "Match of " + inv.getInviter().getDisplayName(), players);
        m.availableAutoMatchSlots = inv.getAvailableAutoMatchSlots();
        m.pendingParticipantId = me();
        m.version = 2;
        return new PendingResult<>(new InitiateMatchResult(OK, view(m)));
    }

    public PendingResult<UpdateMatchResult> takeTurn(GoogleApiClient client, String matchId, byte[] matchData, String pendingParticipantId) {
        return takeTurn(client, matchId, matchData, pendingParticipantId, null);
    }

    public PendingResult<UpdateMatchResult> takeTurn(GoogleApiClient client, String matchId, byte[] matchData,
                                                     String pendingParticipantId, List<ParticipantResult> results) {
        int st = GamesState.check(client);
        TurnBasedMatch m = matches.get(matchId);
        if (st == OK)
            st = turn(m, me(), matchData, pendingParticipantId, results);
        return new PendingResult<>(new UpdateMatchResult(st, view(m)));
    }

    public PendingResult<UpdateMatchResult> finishMatch(GoogleApiClient client, String matchId) {
        return finishMatch(client, matchId, null, null);
    }

    /** Ends the match on our turn: it is complete, we are finished, and it can be rematched. */
    public PendingResult<UpdateMatchResult> finishMatch(GoogleApiClient client, String matchId, byte[] matchData,
                                                        List<ParticipantResult> results) {
        int st = GamesState.check(client);
        TurnBasedMatch m = matches.get(matchId);
        if (st == OK && (st = turnCheck(m, me(), true, matchData)) == OK) {
            touched(m, me(), matchData, results);
            m.status = TurnBasedMatch.MATCH_STATUS_COMPLETE;
            m.pendingParticipantId = null;
            m.canRematch = true;
            set(m, me(), Participant.STATUS_FINISHED, null);
        }
        return new PendingResult<>(new UpdateMatchResult(st, view(m)));
    }

    public PendingResult<LeaveMatchResult> leaveMatch(GoogleApiClient client, String matchId) {
        return leave(client, matchId, false, null);
    }

    public PendingResult<LeaveMatchResult> leaveMatchDuringTurn(GoogleApiClient client, String matchId, String pendingParticipantId) {
        return leave(client, matchId, true, pendingParticipantId);
    }

    /** Leaving out of turn, or on our turn handing it on; a match left with fewer than two players is complete. */
    private PendingResult<LeaveMatchResult> leave(GoogleApiClient client, String matchId, boolean ourTurn, String next) {
        int st = GamesState.check(client);
        TurnBasedMatch m = matches.get(matchId);
        if (st == OK && (st = turnCheck(m, me(), ourTurn, null)) == OK && ourTurn)
            st = pass(m, next);
        if (st != OK)
            return new PendingResult<>(new LeaveMatchResult(st, null));
        set(m, me(), Participant.STATUS_LEFT, null);
        touched(m, me(), null, null);
        int remaining = m.availableAutoMatchSlots;
        for (Participant p : m.participants)
            if (p.getStatus() == Participant.STATUS_JOINED || p.getStatus() == Participant.STATUS_INVITED)
                remaining++;
        if (remaining < 2)
            m.status = TurnBasedMatch.MATCH_STATUS_COMPLETE;
        return new PendingResult<>(new LeaveMatchResult(OK, view(m)));
    }

    public PendingResult<CancelMatchResult> cancelMatch(GoogleApiClient client, String matchId) {
        int st = GamesState.check(client);
        TurnBasedMatch m = matches.get(matchId);
        if (st == OK)
            st = m == null ? NOT_FOUND : !active(m) ? INACTIVE : OK;
        if (st == OK) {
            m.status = TurnBasedMatch.MATCH_STATUS_CANCELED;
            m.pendingParticipantId = null;
            m.lastUpdatedTimestamp = GamesState.now();
        }
        return new PendingResult<>(new CancelMatchResult(st, matchId));
    }

    /** A new match with the same players, once a finished match allows it (and only once). */
    public PendingResult<InitiateMatchResult> rematch(GoogleApiClient client, String matchId) {
        int st = GamesState.check(client);
        TurnBasedMatch old = matches.get(matchId);
        if (st == OK)
            st = old == null ? NOT_FOUND : old.rematchId != null ? ALREADY_REMATCHED : !old.canRematch ? INVALID_STATE : OK;
        if (st != OK)
            return new PendingResult<>(new InitiateMatchResult(st, null));
        ArrayList<Participant> players = new ArrayList<>();
        for (Participant p : old.participants)
            if (p.getStatus() != Participant.STATUS_LEFT && p.getStatus() != Participant.STATUS_DECLINED)
                players.add(p.with(Participant.STATUS_JOINED, false, null));
        TurnBasedMatch m = newMatch(me(), old.variant, old.description, players);
        m.matchNumber = old.matchNumber + 1;
        m.previousData = old.data;
        old.rematchId = m.matchId;
        old.canRematch = false;
        return new PendingResult<>(new InitiateMatchResult(OK, view(m)));
    }

    public PendingResult<LoadMatchResult> loadMatch(GoogleApiClient client, String matchId) {
        int st = GamesState.check(client);
        TurnBasedMatch m = matches.get(matchId);
        return new PendingResult<>(new LoadMatchResult(st == OK && m == null ? NOT_FOUND : st, view(m)));
    }

    /** Our matches (not dismissed) with the asked turn statuses, most recently updated first, and the turn-based invitations. */
    public PendingResult<LoadMatchesResult> loadMatchesByStatus(GoogleApiClient client, int invitationSortOrder, int[] matchTurnStatuses) {
        int st = GamesState.check(client);
        if (st != OK)
            return new PendingResult<>(new LoadMatchesResult(st, null));
        HashSet<Integer> wanted = new HashSet<>();
        for (int s : matchTurnStatuses)
            wanted.add(s);
        ArrayList<ArrayList<TurnBasedMatch>> byTurn = new ArrayList<>();
        for (int i = 0; i < 4; i++)
            byTurn.add(new ArrayList<>());
        ArrayList<TurnBasedMatch> all = new ArrayList<>(matches.values());
        all.sort((a, b) -> Long.compare(b.lastUpdatedTimestamp, a.lastUpdatedTimestamp));
        for (TurnBasedMatch m : all)
            if (!dismissed.contains(m.matchId) && m.getParticipant(me()) != null && wanted.contains(view(m).getTurnStatus()))
                byTurn.get(view(m).getTurnStatus()).add(view(m));
        ArrayList<Invitation> invitations = new ArrayList<>();
        if (wanted.contains(TurnBasedMatch.MATCH_TURN_STATUS_INVITED))
            for (Invitation i : Games.Invitations.loadInvitations(client, invitationSortOrder).await().getInvitations())
                if (i.getInvitationType() == Invitation.INVITATION_TYPE_TURN_BASED)
                    invitations.add(i);
        return new PendingResult<>(new LoadMatchesResult(OK, new LoadMatchesResponse(new InvitationBuffer(invitations),
                new TurnBasedMatchBuffer(byTurn.get(1)), new TurnBasedMatchBuffer(byTurn.get(2)), new TurnBasedMatchBuffer(byTurn.get(3)))));
    }

    public void declineInvitation(GoogleApiClient client, String invitationId) {
        if (GamesState.check(client) == OK)
            Games.Invitations.take(invitationId, Invitation.INVITATION_TYPE_TURN_BASED);
    }

    /**
     * In the real API, dismissing only hides the invitation from this player and declining tells
     * the other players. This stub treats both the same: either call just removes the invitation
     * and tells no one.
     */
    public void dismissInvitation(GoogleApiClient client, String invitationId) { declineInvitation(client, invitationId); }

    public void dismissMatch(GoogleApiClient client, String matchId) {
        if (GamesState.check(client) == OK)
            dismissed.add(matchId);
    }

    public Intent getInboxIntent(GoogleApiClient client) {
        GamesState.check(client);
        return new Intent("com.google.android.gms.games.SHOW_MULTIPLAYER_INBOX");
    }

    public Intent getSelectOpponentsIntent(GoogleApiClient client, int minPlayers, int maxPlayers, boolean allowAutomatch) {
        GamesState.check(client);
        return new Intent("com.google.android.gms.games.SELECT_OPPONENTS_TURN_BASED").putExtra(Multiplayer.EXTRA_MIN_AUTOMATCH_PLAYERS, minPlayers)
                .putExtra(Multiplayer.EXTRA_MAX_AUTOMATCH_PLAYERS, maxPlayers).putExtra("allow_automatch", allowAutomatch);
    }

    public int getMaxMatchDataSize(GoogleApiClient client) {
        GamesState.check(client);
        // The real call asks the service for its limit. This stub ignores the result of the client
        // check and always returns the fixed 128 KB constant.
        return MAX_MATCH_DATA_SIZE;
    }

    public void registerMatchUpdateListener(GoogleApiClient client, OnTurnBasedMatchUpdateReceivedListener l) {
        GamesState.check(client);
        listener = l;
    }

    public void unregisterMatchUpdateListener(GoogleApiClient client) {
        GamesState.check(client);
        listener = null;
    }

    /**
     * Test hook: opponent participantId plays its turn (next null: a free auto-match slot); the current player hears
     * of it through the registered listener and a match-update notification. Returns the status code.
     */
    public int takeTurnAs(String matchId, String participantId, byte[] data, String nextParticipantId) {
        TurnBasedMatch m = matches.get(matchId);
        int st = turn(m, participantId, data, nextParticipantId, null);
        if (st == OK) {
            final TurnBasedMatch v = view(m);
            final OnTurnBasedMatchUpdateReceivedListener l = listener;
            GamesState.notify(Notifications.NOTIFICATION_TYPE_MATCH_UPDATE, v);
            if (l != null)
                GamesState.handler().post(() -> l.onTurnBasedMatchReceived(v));
        }
        return st;
    }
}
