// Stand-in for Google Play services: real-time rooms on the in-memory server. Invited known players and
// auto-matched strangers join by themselves; every peer sends each message it receives straight back.
package com.google.android.gms.games.multiplayer.realtime;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesState;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.Multiplayer;
import com.google.android.gms.games.multiplayer.Participant;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

public final class RealTimeMultiplayer {
    public static final int REAL_TIME_MESSAGE_FAILED = -1, MAX_RELIABLE_MESSAGE_LEN = 1400, MAX_UNRELIABLE_MESSAGE_LEN = 1168;
    private static final int OK = 0, INVALID_OPERATION = 6004, INVALID_ROOM_ID = 7002;

    public interface ReliableMessageSentCallback {
        void onRealTimeMessageSent(int statusCode, int tokenId, String recipientParticipantId);
    }

    private static final class Live {
        Room room;
        RoomConfig config;
        String me;
    }

    private final LinkedHashMap<String, Live> rooms = new LinkedHashMap<>();
    private int seq, tokens;

    public void resetServer() {
        rooms.clear();
        seq = tokens = 0;
    }

    public Intent getSelectOpponentsIntent(GoogleApiClient client, int minPlayers, int maxPlayers, boolean allowAutomatch) {
        GamesState.check(client);
        return new Intent("com.google.android.gms.games.SELECT_OPPONENTS_REAL_TIME").putExtra(Multiplayer.EXTRA_MIN_AUTOMATCH_PLAYERS, minPlayers)
                .putExtra(Multiplayer.EXTRA_MAX_AUTOMATCH_PLAYERS, maxPlayers).putExtra("allow_automatch", allowAutomatch);
    }

    public Intent getWaitingRoomIntent(GoogleApiClient client, Room room, int minParticipantsToStart) {
        GamesState.check(client);
        return new Intent("com.google.android.gms.games.SHOW_REAL_TIME_WAITING_ROOM").putExtra(Multiplayer.EXTRA_ROOM, room)
                .putExtra("min_participants_to_start", minParticipantsToStart);
    }

    /** Runs the steps one after the other on the main looper, while the room is still there. */
    private void chain(final Live l, final List<Runnable> steps) {
        if (!steps.isEmpty())
            GamesState.handler().post(() -> {
                if (rooms.get(l.room.roomId) == l) {
                    steps.get(0).run();
                    chain(l, steps.subList(1, steps.size()));
                }
            });
    }

    private static ArrayList<String> others(Live l, int status) {
        ArrayList<String> ids = new ArrayList<>();
        for (Participant p : l.room.participants)
            if (!p.getParticipantId().equals(l.me) && (status < 0 || p.getStatus() == status))
                ids.add(p.getParticipantId());
        return ids;
    }

    private static void set(Live l, List<String> ids, boolean connected) {
        for (int i = 0; i < l.room.participants.size(); i++) {
            Participant p = l.room.participants.get(i);
            if (ids.contains(p.getParticipantId()))
                l.room.participants.set(i, p.with(Participant.STATUS_JOINED, connected, null));
        }
    }

    /** After the first steps: the invited peers join, everybody connects, and the room becomes active. */
    private void connect(final Live l, ArrayList<Runnable> steps) {
        final RoomStatusUpdateListener s = l.config.statusListener;
        steps.add(() -> {
            ArrayList<String> joining = others(l, Participant.STATUS_INVITED);
            set(l, joining, false);
            if (s != null && !joining.isEmpty())
                s.onPeerJoined(l.room.copy(), joining);
            l.room.status = Room.ROOM_STATUS_CONNECTING;
            if (s != null)
                s.onRoomConnecting(l.room.copy());
        });
        steps.add(() -> {
            ArrayList<String> peers = others(l, -1), players = new ArrayList<>();
            set(l, l.room.getParticipantIds(), true);
            l.room.status = Room.ROOM_STATUS_ACTIVE;
            for (Participant p : l.room.participants)
                if (p.getPlayer() != null)
                    players.add(p.getPlayer().getPlayerId());
            GamesState.playedWith(players);
            if (s != null) {
                s.onConnectedToRoom(l.room.copy());
                s.onPeersConnected(l.room.copy(), peers);
                for (String id : peers)
                    s.onP2PConnected(id);
            }
        });
        steps.add(() -> l.config.roomUpdateListener.onRoomConnected(OK, l.room.copy()));
        chain(l, steps);
    }

    private Live open(RoomConfig cfg, String creatorId, int variant, String owner) {
        Live l = new Live();
        l.config = cfg;
        l.me = "p_" + GamesState.currentPlayerId();
        l.room = new Room();
        l.room.roomId = "room_" + (++seq);
        l.room.creatorId = creatorId;
        l.room.creationTimestamp = GamesState.now();
        l.room.variant = variant;
        l.room.autoMatchCriteria = cfg.autoMatchCriteria;
        l.room.description = "Room of " + owner;
        rooms.put(l.room.roomId, l);
        return l;
    }

    private static void fail(final RoomConfig cfg, int st, final boolean joining) {
        final int code = st != OK ? st : INVALID_OPERATION;
        GamesState.handler().post(() -> {
            if (joining)
                cfg.roomUpdateListener.onJoinedRoom(code, null);
            else
                cfg.roomUpdateListener.onRoomCreated(code, null);
        });
    }

    /** A room with the invited known players (and, with auto-match criteria, its minimum of strangers). */
    public void create(GoogleApiClient client, final RoomConfig cfg) {
        int st = GamesState.check(client);
        final int auto = cfg.autoMatchCriteria == null ? 0 : cfg.autoMatchCriteria.getInt(Multiplayer.EXTRA_MIN_AUTOMATCH_PLAYERS);
        boolean valid = cfg.invitedPlayerIds.length + auto > 0;
        for (String id : cfg.invitedPlayerIds)
            valid &= GamesState.player(id) != null && !id.equals(GamesState.currentPlayerId());
        if (st != OK || !valid) {
            fail(cfg, st, false);
            return;
        }
        final Live l = open(cfg, "p_" + GamesState.currentPlayerId(), cfg.variant, GamesState.currentPlayer().getDisplayName());
        l.room.participants.add(Participant.of(GamesState.currentPlayerId(), "me", Participant.STATUS_JOINED, false));
        for (String id : cfg.invitedPlayerIds)
            l.room.participants.add(Participant.of(id, id, Participant.STATUS_INVITED, false));
        l.room.status = cfg.invitedPlayerIds.length > 0 ? Room.ROOM_STATUS_INVITING : Room.ROOM_STATUS_AUTO_MATCHING;
        final RoomStatusUpdateListener s = cfg.statusListener;
        ArrayList<Runnable> steps = new ArrayList<>();
        steps.add(() -> {
            cfg.roomUpdateListener.onRoomCreated(OK, l.room.copy());
            if (s != null && cfg.invitedPlayerIds.length > 0)
                s.onPeerInvitedToRoom(l.room.copy(), others(l, Participant.STATUS_INVITED));
        });
        if (auto > 0)
            steps.add(() -> {
                l.room.status = Room.ROOM_STATUS_AUTO_MATCHING;
                if (s != null)
                    s.onRoomAutoMatching(l.room.copy());
                for (int i = 1; i <= auto; i++)
                    l.room.participants.add(Participant.of(null, "Player " + l.room.roomId + "." + i, Participant.STATUS_INVITED, false));
            });
        connect(l, steps);
    }

    /** Accepts the real-time invitation named in the config: we join the inviter's room. */
    public void join(GoogleApiClient client, final RoomConfig cfg) {
        int st = GamesState.check(client);
        Invitation inv = st == OK && cfg.invitationId != null ? Games.Invitations.take(cfg.invitationId, Invitation.INVITATION_TYPE_REAL_TIME) : null;
        if (inv == null) {
            fail(cfg, st, true);
            return;
        }
        final Live l = open(cfg, inv.getInviter().getParticipantId(), inv.getVariant(), inv.getInviter().getDisplayName());
        l.room.participants.addAll(inv.getParticipants());
        l.room.participants.add(Participant.of(GamesState.currentPlayerId(), "me", Participant.STATUS_JOINED, false));
        l.room.status = Room.ROOM_STATUS_CONNECTING;
        connect(l, new ArrayList<>(Arrays.asList(() -> cfg.roomUpdateListener.onJoinedRoom(OK, l.room.copy()))));
    }

    public void leave(GoogleApiClient client, final RoomUpdateListener listener, final String roomId) {
        int st = GamesState.check(client);
        final int code = st != OK ? st : rooms.remove(roomId) == null ? INVALID_ROOM_ID : OK;
        GamesState.handler().post(() -> listener.onLeftRoom(code, roomId));
    }

    public void declineInvitation(GoogleApiClient client, String invitationId) {
        if (GamesState.check(client) == OK)
            Games.Invitations.take(invitationId, Invitation.INVITATION_TYPE_REAL_TIME);
    }

    /**
     * Dismissing does exactly what declining does here, removing the invitation from the inbox; in
     * Play services a decline changes the room for the other participants, while a dismiss does
     * not.
     */
    public void dismissInvitation(GoogleApiClient client, String invitationId) { declineInvitation(client, invitationId); }

    /** The active room, if every one of ids is a connected peer in it and the message is not too long. */
    private Live deliverable(GoogleApiClient client, String roomId, List<String> ids, int length, int max) {
        Live l = rooms.get(roomId);
        if (GamesState.check(client) != OK || length > max || l == null || l.room.status != Room.ROOM_STATUS_ACTIVE)
            return null;
        for (String id : ids) {
            Participant p = l.room.getParticipant(id);
            if (id.equals(l.me) || p == null || !p.isConnectedToRoom())
                return null;
        }
        return l;
    }

    /**
     * Play services delivers a message to the recipients' devices and never back to the sender;
     * here the sender's own listener gets one copy per recipient, labelled with that recipient's
     * participant id, and only if the room is still open when GamesState.later runs it.
     */
    private void echo(final Live l, final List<String> from, byte[] data, final boolean reliable) {
        final byte[] copy = data.clone();
        GamesState.later(() -> {
            if (rooms.get(l.room.roomId) == l && l.config.messageListener != null)
                for (String id : from)
                    l.config.messageListener.onRealTimeMessageReceived(new RealTimeMessage(id, copy, reliable));
        });
    }

    /** Returns the token that the sent callback reports, or REAL_TIME_MESSAGE_FAILED. */
    public int sendReliableMessage(GoogleApiClient client, final ReliableMessageSentCallback callback, byte[] messageData,
                                   String roomId, final String recipientParticipantId) {
        List<String> to = Arrays.asList(recipientParticipantId);
        Live l = deliverable(client, roomId, to, messageData.length, MAX_RELIABLE_MESSAGE_LEN);
        if (l == null)
            return REAL_TIME_MESSAGE_FAILED;
        final int token = ++tokens;
        // The callback here always reports OK; in Play services it can report a failed delivery.
        if (callback != null)
            GamesState.handler().post(() -> callback.onRealTimeMessageSent(OK, token, recipientParticipantId));
        echo(l, to, messageData, true);
        return token;
    }

    public int sendUnreliableMessage(GoogleApiClient client, byte[] messageData, String roomId, String recipientParticipantId) {
        return sendUnreliableMessage(client, messageData, roomId, Arrays.asList(recipientParticipantId));
    }

    /**
     * Unreliable messages are never dropped here, unlike in Play services, where they may be lost.
     */
    public int sendUnreliableMessage(GoogleApiClient client, byte[] messageData, String roomId, List<String> recipientParticipantIds) {
        Live l = deliverable(client, roomId, recipientParticipantIds, messageData.length, MAX_UNRELIABLE_MESSAGE_LEN);
        if (l == null)
            return REAL_TIME_MESSAGE_FAILED;
        echo(l, new ArrayList<>(recipientParticipantIds), messageData, false);
        return OK;
    }

    public int sendUnreliableMessageToOthers(GoogleApiClient client, byte[] messageData, String roomId) {
        Live l = rooms.get(roomId);
        return sendUnreliableMessage(client, messageData, roomId, l == null ? new ArrayList<>() : others(l, Participant.STATUS_JOINED));
    }
}
