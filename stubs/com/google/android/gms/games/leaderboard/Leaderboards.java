// Stand-in for Google Play services: the Leaderboards API over in-memory leaderboards and submitted scores.
// Rankings come from the submissions: best score per player, within the time span and the collection.
package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.StandInResult;
import com.google.android.gms.games.GamesState;
import com.google.android.gms.games.Player;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

public final class Leaderboards {
    public static final int PAGE_DIRECTION_NEXT = 0, PAGE_DIRECTION_PREV = 1;

    public static final class LeaderboardMetadataResult extends StandInResult<LeaderboardBuffer> {
        LeaderboardMetadataResult(int st, List<Leaderboard> l) { super(st, l == null ? null : new LeaderboardBuffer(l)); }
        public LeaderboardBuffer getLeaderboards() { return value; }
    }

    public static final class LoadScoresResult extends StandInResult<LeaderboardScoreBuffer> {
        private final Leaderboard leaderboard;

        LoadScoresResult(int st, Leaderboard lb, LeaderboardScoreBuffer scores) { super(st, scores); leaderboard = lb; }
        public Leaderboard getLeaderboard() { return leaderboard; }
        public LeaderboardScoreBuffer getScores() { return value; }
    }

    public static final class LoadPlayerScoreResult extends StandInResult<LeaderboardScore> {
        LoadPlayerScoreResult(int st, LeaderboardScore s) { super(st, s); }
        public LeaderboardScore getScore() { return value; }
    }

    public static final class SubmitScoreResult extends StandInResult<ScoreSubmissionData> {
        SubmitScoreResult(int st, ScoreSubmissionData d) { super(st, d); }
        public ScoreSubmissionData getScoreData() { return value; }
    }

    private static final class Entry {
        String lb, player, tag;
        long raw, at;
    }

    private static final long DAY = 24L * 3600 * 1000;
    private static final int OK = 0, UNKNOWN = 1; // STATUS_INTERNAL_ERROR for an undefined leaderboard
    private final LinkedHashMap<String, Leaderboard> defs = new LinkedHashMap<>();
    private final ArrayList<Entry> entries = new ArrayList<>();

    public void resetServer() {
        defs.clear();
        entries.clear();
    }

    /** Test hook: defines a leaderboard of the game (Leaderboard.SCORE_ORDER_*); scores for undefined ones are refused. */
    public void define(String id, String name, int scoreOrder) {
        Leaderboard lb = new Leaderboard();
        lb.leaderboardId = id;
        lb.displayName = name;
        lb.scoreOrder = scoreOrder;
        defs.put(id, lb);
    }

    /** Test hook: a score submitted by another player. */
    public void submitAs(String playerId, String leaderboardId, long score, String tag) {
        Entry e = new Entry();
        e.lb = leaderboardId;
        e.player = playerId;
        e.raw = score;
        e.tag = tag;
        e.at = GamesState.now();
        entries.add(e);
    }

    public int definedCount() { return defs.size(); }
    /**
     * Always plain US digit grouping here; the real API formats display scores by the
     * leaderboard's configured format (number, time or currency) and the user's locale.
     */
    private static String format(long raw) { return String.format(Locale.US, "%,d", raw); }

    private int check(GoogleApiClient c, String lbId) {
        int st = GamesState.check(c);
        return st == OK && lbId != null && !defs.containsKey(lbId) ? UNKNOWN : st;
    }

    /** The best entry of each player in the span and collection, best first. */
    private ArrayList<Entry> ranking(String lbId, int span, int collection) {
        final boolean smaller = defs.get(lbId).scoreOrder == Leaderboard.SCORE_ORDER_SMALLER_IS_BETTER;
        // Rolling 24-hour and 7-day windows back from now; real daily and weekly leaderboards
        // reset at fixed times in Pacific time.
        long since = span == LeaderboardVariant.TIME_SPAN_DAILY ? GamesState.now() - DAY
                : span == LeaderboardVariant.TIME_SPAN_WEEKLY ? GamesState.now() - 7 * DAY : Long.MIN_VALUE;
        String me = GamesState.currentPlayerId();
        LinkedHashMap<String, Entry> best = new LinkedHashMap<>();
        for (Entry e : entries) {
            boolean inCollection = collection == LeaderboardVariant.COLLECTION_PUBLIC || e.player.equals(me) || GamesState.isFriend(e.player);
            Entry b = best.get(e.player);
            if (e.lb.equals(lbId) && e.at >= since && inCollection && (b == null || (smaller ? e.raw < b.raw : e.raw > b.raw)))
                best.put(e.player, e);
        }
        ArrayList<Entry> list = new ArrayList<>(best.values());
        list.sort((a, b) -> a.raw == b.raw ? Long.compare(a.at, b.at) : (smaller ? a.raw < b.raw : a.raw > b.raw) ? -1 : 1);
        return list;
    }

    private int myIndex(ArrayList<Entry> ranking) {
        for (int i = 0; i < ranking.size(); i++)
            if (ranking.get(i).player.equals(GamesState.currentPlayerId()))
                return i;
        return -1;
    }

    private static LeaderboardScore score(Entry e, long rank) {
        LeaderboardScore s = new LeaderboardScore();
        Player p = GamesState.player(e.player);
        s.rank = rank;
        s.displayRank = String.valueOf(rank);
        s.rawScore = e.raw;
        s.displayScore = format(e.raw);
        s.scoreTag = e.tag;
        s.timestampMillis = e.at;
        s.holderId = e.player;
        s.scoreHolder = p;
        s.holderName = p == null ? e.player : p.getDisplayName();
        return s;
    }

    /** The leaderboard with its six variants as the current player sees them. */
    private Leaderboard view(String lbId) {
        Leaderboard def = defs.get(lbId), lb = new Leaderboard();
        lb.leaderboardId = def.leaderboardId;
        lb.displayName = def.displayName;
        lb.scoreOrder = def.scoreOrder;
        for (int coll = 0; coll < 2; coll++)
            for (int span = 0; span < 3; span++) {
                LeaderboardVariant v = new LeaderboardVariant();
                v.timeSpan = span;
                v.collection = coll;
                ArrayList<Entry> r = ranking(lbId, span, coll);
                v.numScores = r.size();
                int i = myIndex(r);
                if (i >= 0) {
                    v.playerRank = i + 1;
                    v.rawPlayerScore = r.get(i).raw;
                    v.displayPlayerScore = format(r.get(i).raw);
                }
                lb.variants.add(v);
            }
        return lb;
    }

    private PendingResult<LoadScoresResult> page(GoogleApiClient c, String lbId, int span, int coll, int from, int max) {
        int st = check(c, lbId);
        if (st != OK)
            return new PendingResult<>(new LoadScoresResult(st, null, null));
        ArrayList<Entry> r = ranking(lbId, span, coll);
        from = Math.max(0, Math.min(from, r.size()));
        // Out-of-range page sizes are clamped here, so 0 gives 1 and 100 gives 25; the real API
        // requires maxResults between 1 and 25.
        int to = Math.min(r.size(), from + Math.max(1, Math.min(max, 25)));
        ArrayList<LeaderboardScore> scores = new ArrayList<>();
        for (int i = from; i < to; i++)
            scores.add(score(r.get(i), i + 1));
        return new PendingResult<>(new LoadScoresResult(st, view(lbId), new LeaderboardScoreBuffer(scores, lbId, span, coll, from, to)));
    }

    public Intent getAllLeaderboardsIntent(GoogleApiClient c) {
        GamesState.check(c);
        return new Intent("com.google.android.gms.games.SHOW_LEADERBOARDS");
    }

    public Intent getLeaderboardIntent(GoogleApiClient c, String leaderboardId) {
        GamesState.check(c);
        return new Intent("com.google.android.gms.games.SHOW_LEADERBOARD").putExtra("leaderboard_id", leaderboardId);
    }

    public PendingResult<LeaderboardMetadataResult> loadLeaderboardMetadata(GoogleApiClient c, boolean forceReload) {
        return loadLeaderboardMetadata(c, null, forceReload);
    }

    /** One leaderboard (an unknown id gives an empty buffer), or all of them for a null id. */
    public PendingResult<LeaderboardMetadataResult> loadLeaderboardMetadata(GoogleApiClient c, String leaderboardId, boolean forceReload) {
        int st = GamesState.check(c);
        ArrayList<Leaderboard> list = new ArrayList<>();
        for (String id : defs.keySet())
            if (leaderboardId == null || leaderboardId.equals(id))
                list.add(view(id));
        return new PendingResult<>(new LeaderboardMetadataResult(st, st == OK ? list : null));
    }

    public PendingResult<LoadPlayerScoreResult> loadCurrentPlayerLeaderboardScore(GoogleApiClient c, String leaderboardId, int span, int collection) {
        int st = check(c, leaderboardId);
        LeaderboardScore mine = null;
        if (st == OK) {
            ArrayList<Entry> r = ranking(leaderboardId, span, collection);
            int i = myIndex(r);
            mine = i < 0 ? null : score(r.get(i), i + 1);
        }
        return new PendingResult<>(new LoadPlayerScoreResult(st, mine));
    }

    public PendingResult<LoadScoresResult> loadTopScores(GoogleApiClient c, String leaderboardId, int span, int collection, int maxResults) {
        return page(c, leaderboardId, span, collection, 0, maxResults);
    }

    /**
     * forceReload is ignored, as no scores are cached on the device here.
     */
    public PendingResult<LoadScoresResult> loadTopScores(GoogleApiClient c, String leaderboardId, int span, int collection, int maxResults, boolean forceReload) {
        return page(c, leaderboardId, span, collection, 0, maxResults);
    }

    /** A page with the current player in the middle (the top page when the player has no score). */
    public PendingResult<LoadScoresResult> loadPlayerCenteredScores(GoogleApiClient c, String leaderboardId, int span, int collection, int maxResults) {
        int i = defs.containsKey(leaderboardId) ? myIndex(ranking(leaderboardId, span, collection)) : -1;
        return page(c, leaderboardId, span, collection, Math.max(0, i - maxResults / 2), maxResults);
    }

    public PendingResult<LoadScoresResult> loadPlayerCenteredScores(GoogleApiClient c, String leaderboardId, int span, int collection, int maxResults, boolean forceReload) {
        return loadPlayerCenteredScores(c, leaderboardId, span, collection, maxResults);
    }

    /** The page after (or before) the one in buffer. */
    public PendingResult<LoadScoresResult> loadMoreScores(GoogleApiClient c, LeaderboardScoreBuffer buffer, int maxResults, int pageDirection) {
        boolean prev = pageDirection == PAGE_DIRECTION_PREV;
        int from = prev ? Math.max(0, buffer.from - maxResults) : buffer.to;
        return page(c, buffer.leaderboardId, buffer.timeSpan, buffer.collection, from, prev ? buffer.from - from : maxResults);
    }

    /**
     * Both submitScore forms apply the score at once, like submitScoreImmediate, and drop its
     * result; the real fire-and-forget call may not reach the server until the next sync.
     */
    public void submitScore(GoogleApiClient c, String leaderboardId, long score) {
        submitScoreImmediate(c, leaderboardId, score, null);
    }

    /**
     * The tag is stored as given; the real API allows at most 64 URI-safe characters in a score
     * tag.
     */
    public void submitScore(GoogleApiClient c, String leaderboardId, long score, String scoreTag) {
        submitScoreImmediate(c, leaderboardId, score, scoreTag);
    }

    public PendingResult<SubmitScoreResult> submitScoreImmediate(GoogleApiClient c, String leaderboardId, long score) {
        return submitScoreImmediate(c, leaderboardId, score, null);
    }

    /** Submits, then reports the player's best in each time span and whether this score became it. */
    public PendingResult<SubmitScoreResult> submitScoreImmediate(GoogleApiClient c, String leaderboardId, long score, String scoreTag) {
        int st = check(c, leaderboardId);
        if (st != OK)
            return new PendingResult<>(new SubmitScoreResult(st, null));
        submitAs(GamesState.currentPlayerId(), leaderboardId, score, scoreTag);
        Entry last = entries.get(entries.size() - 1);
        ScoreSubmissionData.Result[] results = new ScoreSubmissionData.Result[3];
        for (int span = 0; span < 3; span++) {
            ArrayList<Entry> r = ranking(leaderboardId, span, LeaderboardVariant.COLLECTION_PUBLIC);
            Entry best = r.get(myIndex(r));
            results[span] = new ScoreSubmissionData.Result(best.raw, format(best.raw), best.tag, best == last);
        }
        return new PendingResult<>(new SubmitScoreResult(st, new ScoreSubmissionData(leaderboardId, last.player, results)));
    }
}
