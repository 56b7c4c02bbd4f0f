// Stand-in for Google Play services: the Achievements API over in-memory definitions and per-player progress.
// Unknown ids answer STATUS_ACHIEVEMENT_UNKNOWN; unlocking adds the achievement's XP to the player.
package com.google.android.gms.games.achievement;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.StandInResult;
import com.google.android.gms.games.GamesState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public final class Achievements {
    public static final class UpdateAchievementResult extends StandInResult<String> {
        UpdateAchievementResult(int st, String id) { super(st, id); }
        public String getAchievementId() { return value; }
    }

    public static final class LoadAchievementsResult extends StandInResult<AchievementBuffer> {
        LoadAchievementsResult(int st, ArrayList<Achievement> l) { super(st, l == null ? null : new AchievementBuffer(l)); }
        public AchievementBuffer getAchievements() { return value; }
    }

    private static final int OK = 0, UNKNOWN = 3001, NOT_INCREMENTAL = 3002, UNLOCKED = 3003;
    private final LinkedHashMap<String, Achievement> definitions = new LinkedHashMap<>();
    private final HashMap<String, Achievement> progress = new HashMap<>();

    public void resetServer() {
        definitions.clear();
        progress.clear();
    }

    /** Test hook: defines an achievement of the game (type Achievement.TYPE_*, initial state Achievement.STATE_*). */
    public void define(String id, String name, String description, int type, int totalSteps, int initialState, long xp) {
        Achievement a = new Achievement();
        a.achievementId = id;
        a.name = name;
        a.description = description;
        a.type = type;
        a.totalSteps = type == Achievement.TYPE_INCREMENTAL ? totalSteps : 0;
        a.state = initialState;
        a.xpValue = xp;
        definitions.put(id, a);
    }

    public int definedCount() { return definitions.size(); }

    /** The current player's record of an achievement, made from its definition on first use; null if unknown. */
    private Achievement mine(String id) {
        String key = GamesState.currentPlayerId() + "\n" + id;
        if (!progress.containsKey(key) && definitions.containsKey(id))
            progress.put(key, definitions.get(id).copy());
        return progress.get(key);
    }

    private int unlock(Achievement a) {
        if (a == null)
            return UNKNOWN;
        if (a.state == Achievement.STATE_UNLOCKED)
            return UNLOCKED;
        a.state = Achievement.STATE_UNLOCKED;
        a.currentSteps = a.totalSteps;
        a.player = GamesState.currentPlayer();
        a.lastUpdatedTimestamp = GamesState.now();
        GamesState.addXp(a.xpValue);
        return OK;
    }

    private int reveal(Achievement a) {
        if (a == null)
            return UNKNOWN;
        if (a.state == Achievement.STATE_HIDDEN) {
            a.state = Achievement.STATE_REVEALED;
            a.lastUpdatedTimestamp = GamesState.now();
        }
        return a.state == Achievement.STATE_UNLOCKED ? UNLOCKED : OK;
    }

    /** Raises the steps to target (never lowers them); reaching the total unlocks it and answers UNLOCKED. */
    private int steps(Achievement a, long target) {
        if (a == null || a.type != Achievement.TYPE_INCREMENTAL || a.state == Achievement.STATE_UNLOCKED)
            return a == null ? UNKNOWN : a.type != Achievement.TYPE_INCREMENTAL ? NOT_INCREMENTAL : UNLOCKED;
        if (target > a.currentSteps) {
            a.currentSteps = (int) Math.min(target, a.totalSteps);
            a.lastUpdatedTimestamp = GamesState.now();
            if (a.state == Achievement.STATE_HIDDEN)
                a.state = Achievement.STATE_REVEALED;
            if (a.currentSteps == a.totalSteps) {
                unlock(a);
                return UNLOCKED;
            }
        }
        return OK;
    }

    private int increment(Achievement a, int numSteps) {
        if (numSteps <= 0)
            throw new IllegalArgumentException("Number of steps must be greater than 0");
        return steps(a, a == null ? 0 : (long) a.currentSteps + numSteps);
    }

    private static PendingResult<UpdateAchievementResult> update(String id, int st) {
        return new PendingResult<>(new UpdateAchievementResult(st, id));
    }

    public Intent getAchievementsIntent(GoogleApiClient c) {
        GamesState.check(c);
        return new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS");
    }

    /**
     * forceReload is ignored here, while the real API uses it to skip data cached on the device.
     */
    public PendingResult<LoadAchievementsResult> load(GoogleApiClient c, boolean forceReload) {
        int st = GamesState.check(c);
        ArrayList<Achievement> list = new ArrayList<>();
        for (String id : definitions.keySet())
            list.add(mine(id).copy());
        return new PendingResult<>(new LoadAchievementsResult(st, st == OK ? list : null));
    }

    /**
     * These four apply the change at once, exactly like their Immediate forms, and drop the
     * status; the real fire-and-forget calls may not reach the server until the next sync.
     */
    public void unlock(GoogleApiClient c, String id) { unlockImmediate(c, id); }
    public void reveal(GoogleApiClient c, String id) { revealImmediate(c, id); }
    public void increment(GoogleApiClient c, String id, int numSteps) { incrementImmediate(c, id, numSteps); }
    public void setSteps(GoogleApiClient c, String id, int numSteps) { setStepsImmediate(c, id, numSteps); }

    public PendingResult<UpdateAchievementResult> unlockImmediate(GoogleApiClient c, String id) {
        int st = GamesState.check(c);
        return update(id, st != OK ? st : unlock(mine(id)));
    }

    public PendingResult<UpdateAchievementResult> revealImmediate(GoogleApiClient c, String id) {
        int st = GamesState.check(c);
        return update(id, st != OK ? st : reveal(mine(id)));
    }

    public PendingResult<UpdateAchievementResult> incrementImmediate(GoogleApiClient c, String id, int numSteps) {
        int st = GamesState.check(c);
        return update(id, st != OK ? st : increment(mine(id), numSteps));
    }

    public PendingResult<UpdateAchievementResult> setStepsImmediate(GoogleApiClient c, String id, int numSteps) {
        int st = GamesState.check(c);
        return update(id, st != OK ? st : steps(mine(id), numSteps));
    }
}
