// Stand-in for Google Play services: the in-memory "server" shared by the Games stand-ins (players, XP and
// levels, sessions, notifications, the game's metadata), with reset() and the test hooks.
// Per-feature data (achievements, scores, rooms, matches, snapshots, nearby peers) lives in each API class.
package com.google.android.gms.games;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.os.SystemClock;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.images.ImageManager;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.games.multiplayer.Multiplayer;
import com.google.android.gms.games.request.Requests;
import com.google.android.gms.nearby.Nearby;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;

public final class GamesState {
    public static final String DEFAULT_ACCOUNT = "player@example.com";
    public static final long XP_PER_LEVEL = 1000;
    public static final int MAX_LEVEL = 100;

    private static final class Rec {
        String id, name;
        long xp, levelUpAt = -1, playedWithAt = -1;
        boolean friend;
        int sessions;
        long sessionMillis, startedAt = -1, lastEnd = -1, previousEnd = -1;
    }

    private static final LinkedHashMap<String, Rec> players = new LinkedHashMap<>();
    private static final int[] notifications = new int[5];
    private static final ArrayList<Parcelable> requestItems = new ArrayList<>();
    private static Parcelable invitationItem, matchItem;
    private static boolean launchFromNotifications;
    private static String account, currentId;
    private static boolean signedIn, savedGames;
    private static GoogleApiClient lastClient;
    private static String[] gameDetails = {"", "", "", "", ""};
    private static Handler handler;

    private GamesState() {
    }

    /** Forgets everything: players, achievements, scores, invitations, rooms, matches, snapshots, nearby peers. */
    public static void reset() {
        players.clear();
        java.util.Arrays.fill(notifications, 0);
        requestItems.clear();
        invitationItem = matchItem = null;
        launchFromNotifications = false;
        account = currentId = null;
        signedIn = savedGames = false;
        lastClient = null;
        gameDetails = new String[] {"", "", "", "", ""};
        GoogleApiClient.resetTestHooks();
        GoogleApiAvailability.setAvailability(ConnectionResult.SUCCESS);
        ImageManager.clearPublished();
        Games.Achievements.resetServer();
        Games.Leaderboards.resetServer();
        Games.Invitations.resetServer();
        Games.RealTimeMultiplayer.resetServer();
        Games.TurnBasedMultiplayer.resetServer();
        Games.Snapshots.resetServer();
        Games.Players.resetServer();
        Games.Requests.resetServer();
        Nearby.Connections.resetServer();
    }

    // ---- test hooks ----

    /** Test hook: a player known to the server. A friend shows in connected and invitable players and in social scores. */
    public static Player addPlayer(String playerId, String displayName, long xp, boolean friend) {
        Rec r = rec(playerId);
        r.name = displayName;
        r.xp = xp;
        r.friend = friend;
        return player(playerId);
    }

    /** Test hook: the types (Notifications.NOTIFICATION_TYPE_* bits) that have notifications pending. */
    public static int pendingNotificationTypes() {
        int mask = 0;
        for (int i = 0; i < notifications.length; i++)
            if (notifications[i] > 0)
                mask |= 1 << i;
        return mask;
    }

    /**
     * Test hook: the user taps the pending notifications, so the next successful connection gets a hint with the
     * latest invitation, the latest updated match and the pending game requests; those notifications are cleared.
     */
    public static void tapNotifications() { launchFromNotifications = true; }

    // ---- server side, used by the stand-ins ----

    public static Handler handler() {
        if (handler == null)
            handler = new Handler(Looper.getMainLooper());
        return handler;
    }

    /** Runs r on the main looper after the callbacks of the call in progress (its result comes first). */
    public static void later(final Runnable r) {
        handler().post(new Runnable() {
            public void run() { handler().post(r); }
        });
    }

    public static Uri imageUri(String path) {
        return Uri.parse("content://com.google.android.gms.games.background/images/" + path);
    }

    private static final long WALL_AT_START = System.currentTimeMillis(), CLOCK_AT_START = SystemClock.elapsedRealtime();

    /** The server's clock: wall time that advances with SystemClock (so with the looper clock under Robolectric). */
    public static long now() { return WALL_AT_START + SystemClock.elapsedRealtime() - CLOCK_AT_START; }

    private static Rec rec(String id) {
        Rec r = players.get(id);
        if (r == null) {
            r = new Rec();
            r.id = r.name = id;
            players.put(id, r);
        }
        return r;
    }

    /** Called when a client connects: signs the account in, starts a session and returns the connection hint. */
    public static Bundle clientConnected(GoogleApiClient client) {
        lastClient = client;
        savedGames = client.hasConnectedApi(Drive.API);
        account = client.getAccountName() != null ? client.getAccountName() : DEFAULT_ACCOUNT;
        String local = account.contains("@") ? account.substring(0, account.indexOf('@')) : account;
        currentId = local;
        Rec me = rec(local);
        if (client.hasConnectedApi(Games.API)) {
            signedIn = true;
            me.sessions++;
            me.previousEnd = me.lastEnd;
            me.startedAt = now();
        }
        if (!launchFromNotifications)
            return null;
        launchFromNotifications = false;
        Bundle hint = new Bundle();
        if (invitationItem != null)
            hint.putParcelable(Multiplayer.EXTRA_INVITATION, invitationItem);
        if (matchItem != null)
            hint.putParcelable(Multiplayer.EXTRA_TURN_BASED_MATCH, matchItem);
        if (!requestItems.isEmpty())
            hint.putParcelableArrayList(Requests.EXTRA_REQUESTS, new ArrayList<>(requestItems));
        clearNotifications(Notifications.NOTIFICATION_TYPES_ALL);
        return hint;
    }

    public static void clientDisconnected(GoogleApiClient client) {
        Rec me = currentId == null ? null : players.get(currentId);
        if (me != null && me.startedAt >= 0) {
            me.sessionMillis += now() - me.startedAt;
            me.lastEnd = now();
            me.startedAt = -1;
        }
    }

    /**
     * Every Games call goes through here: it throws as the real client does when the client is not connected
     * with the Games API, and answers STATUS_CLIENT_RECONNECT_REQUIRED after a sign-out.
     */
    public static int check(GoogleApiClient client) {
        if (client == null || !client.isConnected())
            throw new IllegalStateException("GoogleApiClient is not connected yet.");
        if (!client.hasConnectedApi(Games.API))
            throw new IllegalStateException("Games.API was not added to the GoogleApiClient.");
        return signedIn ? 0 : 2 /* STATUS_CLIENT_RECONNECT_REQUIRED */;
    }

    public static boolean hasDrive(GoogleApiClient client) { return client.hasConnectedApi(Drive.API); }
    static void signOut() { signedIn = false; }
    public static String accountName() { return account; }
    public static String currentPlayerId() { return signedIn ? currentId : null; }
    public static Player currentPlayer() { return signedIn ? player(currentId) : null; }

    public static boolean isFriend(String playerId) {
        Rec r = players.get(playerId);
        return r != null && r.friend;
    }

    /** A fresh copy of the player as the server knows it now, or null for an unknown id. */
    public static Player player(String playerId) {
        Rec r = playerId == null ? null : players.get(playerId);
        if (r == null)
            return null;
        Player p = new Player();
        p.playerId = r.id;
        p.displayName = r.name;
        p.retrievedTimestamp = now();
        p.lastPlayedWithTimestamp = r.playedWithAt;
        // Levels step by XP_PER_LEVEL up to MAX_LEVEL: 2500 XP gives level 3 (2000 to 3000) and
        // next level 4 (3000 to 4000). At level 100 the next level is the current one, as with the
        // real PlayerLevelInfo at max level.
        int n = (int) Math.min(MAX_LEVEL, r.xp / XP_PER_LEVEL + 1);
        PlayerLevel cur = new PlayerLevel(n, (n - 1) * XP_PER_LEVEL, n * XP_PER_LEVEL);
        PlayerLevel next = n < MAX_LEVEL ? new PlayerLevel(n + 1, n * XP_PER_LEVEL, (n + 1) * XP_PER_LEVEL) : cur;
        p.levelInfo = new PlayerLevelInfo(r.xp, r.levelUpAt, cur, next);
        p.title = "Level " + n;
        return p;
    }

    /** Players other than the current one: friends only, or those played with (most recent first). */
    public static ArrayList<Player> otherPlayers(boolean friendsOnly, boolean playedWithOnly) {
        ArrayList<Rec> list = new ArrayList<>();
        for (Rec r : players.values())
            if (!r.id.equals(currentId) && (!friendsOnly || r.friend) && (!playedWithOnly || r.playedWithAt >= 0))
                list.add(r);
        if (playedWithOnly)
            list.sort((a, b) -> Long.compare(b.playedWithAt, a.playedWithAt));
        ArrayList<Player> out = new ArrayList<>();
        for (Rec r : list)
            out.add(player(r.id));
        return out;
    }

    /** Adds XP to the current player; crossing a level boundary records the level-up and notifies it. */
    public static void addXp(long xp) {
        Rec me = players.get(currentId);
        if (me == null || xp <= 0)
            return;
        long before = Math.min(MAX_LEVEL, me.xp / XP_PER_LEVEL + 1);
        me.xp += xp;
        if (Math.min(MAX_LEVEL, me.xp / XP_PER_LEVEL + 1) > before) {
            me.levelUpAt = now();
            notify(Notifications.NOTIFICATION_TYPE_LEVEL_UP, null);
        }
    }

    public static void playedWith(Collection<String> playerIds) {
        for (String id : playerIds) {
            Rec r = players.get(id);
            if (r != null && !id.equals(currentId))
                r.playedWithAt = now();
        }
    }

    /** Sessions of the current player: {count, total millis including the current one, previous session end}. */
    public static long[] sessions() {
        Rec me = players.get(currentId);
        if (me == null)
            return new long[] {0, 0, -1};
        long total = me.sessionMillis + (me.startedAt >= 0 ? now() - me.startedAt : 0);
        return new long[] {me.sessions, total, me.previousEnd};
    }

    /** Records a notification of one type (and the item a tap on it would open). */
    public static void notify(int type, Parcelable item) {
        // Only the lowest set bit counts, so type must be a single NOTIFICATION_TYPE_* bit.
        notifications[Integer.numberOfTrailingZeros(type)]++;
        if (type == Notifications.NOTIFICATION_TYPE_INVITATION && item != null)
            invitationItem = item;
        else if (type == Notifications.NOTIFICATION_TYPE_MATCH_UPDATE && item != null)
            matchItem = item;
        else if (type == Notifications.NOTIFICATION_TYPE_REQUEST && item != null)
            requestItems.add(item);
    }

    static void clearNotifications(int types) {
        for (int i = 0; i < notifications.length; i++)
            if ((types & (1 << i)) != 0)
                notifications[i] = 0;
        if ((types & Notifications.NOTIFICATION_TYPE_INVITATION) != 0)
            invitationItem = null;
        if ((types & Notifications.NOTIFICATION_TYPE_MATCH_UPDATE) != 0)
            matchItem = null;
        if ((types & Notifications.NOTIFICATION_TYPE_REQUEST) != 0)
            requestItems.clear();
    }

    static String appId(Context context) {
        try {
            Bundle md = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            Object v = md == null ? null : md.get("com.google.android.gms.games.APP_ID");
            return v == null ? null : String.valueOf(v).trim();
        } catch (PackageManager.NameNotFoundException e) { return null; }
    }

    /**
     * The game as the server describes it, from the app that connected last (null before any connection):
     * app id from the manifest, name from the app's label, counts of the defined achievements and leaderboards,
     * saved games enabled when that client asked for Drive.API.
     */
    public static Game game() {
        if (lastClient == null)
            return null;
        Context c = lastClient.getContext();
        Game g = new Game();
        g.applicationId = appId(c);
        g.displayName = String.valueOf(c.getPackageManager().getApplicationLabel(c.getApplicationInfo()));
        g.description = gameDetails[0];
        g.developerName = gameDetails[1];
        g.primaryCategory = gameDetails[2];
        g.secondaryCategory = gameDetails[3];
        g.themeColor = gameDetails[4];
        g.achievementTotalCount = Games.Achievements.definedCount();
        g.leaderboardCount = Games.Leaderboards.definedCount();
        g.snapshotsEnabled = savedGames;
        return g;
    }
}
