/*
 * Keeps play statistics for the game, with one set per game mode and one overall set, and stores
 * them as serialized maps in internal storage. _initialize fills every map with zero defaults,
 * then overlays whatever the files hold, then resets the daily figures if the stored day has
 * passed. _increment_started opens timing for a game and _increment_completed folds its score,
 * moves and pause-free play time into the counters and records, then writes both files. Pauses are
 * timed through _setpaused and _accumulate_pausedtime, which share the three timing fields with
 * the record setters. The file used is picked by the mode index from
 * starter._gameoptions._getgamemode(), and _backup_stats and _restore_stats copy those files to
 * and from the external storage root.
 */
package com.solrovik.diceslide;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class clsstats extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Static, so every instance shares it: the first instance to initialize loads the sub table,
     * and later instances pass it to their BA.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        // Only the first call on an instance builds its BA, so calling this again keeps the
        // existing context.
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.solrovik.diceslide.clsstats");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        // Either path runs _class_globals: in shell mode it is called by reflection, otherwise the
        // class_globals event is raised.
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", com.solrovik.diceslide.clsstats.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

public anywheresoftware.b4a.keywords.Common __c = null;
public String _statsdir = "";
/**
 * Parallel to _backupfilenames: entry i of each names the same mode's data, and i is the value
 * returned by _getgamemode, so that value must lie in 0 to 2.
 */
public String[] _statsfilenames = null;
public String[] _backupfilenames = null;
public String _overallfilename = "";
public anywheresoftware.b4a.objects.collections.Map _overallstats = null;
public anywheresoftware.b4a.objects.collections.Map _gamestats = null;
public anywheresoftware.b4a.objects.collections.Map _dailystats = null;
/**
 * The map written to the per-mode file, holding the game map under "GameStats" and the daily map
 * under "DailyStats".
 */
public anywheresoftware.b4a.objects.collections.Map _savedstats = null;
/**
 * Tick values from DateTime.Now; 0 in _gamestarttime means no game is being timed, and 0 in
 * _pausestarttime means no pause is open.
 */
public long _gamestarttime = 0L;
public long _totalpausedtime = 0L;
public long _pausestarttime = 0L;
public com.solrovik.diceslide.main _main = null;
public com.solrovik.diceslide.starter _starter = null;
public com.solrovik.diceslide.options _options = null;
public com.solrovik.diceslide.stats _stats = null;
public com.solrovik.diceslide.highscores _highscores = null;
public com.solrovik.diceslide.purchase _purchase = null;
public String  _backup_stats() throws Exception{
int _i = 0;
// Copy every existing stats file to external storage
final int limit3 = (int) (_statsfilenames.length-1);
// Files that do not exist are skipped, and the toast is shown once for each file that is copied.
for (_i = 0; _i <= limit3; _i++) {
if (anywheresoftware.b4a.keywords.Common.File.Exists(_statsdir,_statsfilenames[_i])) { 
anywheresoftware.b4a.keywords.Common.File.Copy(_statsdir,_statsfilenames[_i],anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),_backupfilenames[_i]);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Stats backed up successfully."),anywheresoftware.b4a.keywords.Common.False);
 };
 }
return "";
}
public String  _check_daily_stats() throws Exception{
// Reset the daily stats when the stored date is not today
if ((_dailystats.Get((Object)("Date"))).equals((Object)(anywheresoftware.b4a.keywords.Common.DateTime.DateParse(anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow()))))==false) { 
// Initialize replaces the map's contents; _write_stats puts the current maps into _savedstats
// again before writing, so the reset is what reaches disk.
_dailystats.Initialize();
_dailystats.Put((Object)("Date"),(Object)(anywheresoftware.b4a.keywords.Common.DateTime.DateParse(anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow()))));
_dailystats.Put((Object)("GamesPlayed"),(Object)(0));
_dailystats.Put((Object)("TimeToday"),(Object)(0));
_write_stats();
 };
return "";
}
public String  _class_globals() throws Exception{
// Internal storage holds the live files; only backups go to external storage.
_statsdir = anywheresoftware.b4a.keywords.Common.File.getDirInternal();
_statsfilenames = new String[]{"stats-easy.dat","stats-std.dat","stats-hard.dat"};
_backupfilenames = new String[]{"ds-stats-easy-backup.dat","ds-stats-std-backup.dat","ds-stats-hard-backup.dat"};
_overallfilename = "stats-overall.dat";
_overallstats = new anywheresoftware.b4a.objects.collections.Map();
_gamestats = new anywheresoftware.b4a.objects.collections.Map();
_dailystats = new anywheresoftware.b4a.objects.collections.Map();
_savedstats = new anywheresoftware.b4a.objects.collections.Map();
_gamestarttime = 0L;
_totalpausedtime = 0L;
_pausestarttime = 0L;
return "";
}
public Object  _getdailystat(String _item) throws Exception{
return _dailystats.Get((Object)(_item));
}
public Object  _getgamestat(String _item) throws Exception{
return _gamestats.Get((Object)(_item));
}
public int  _getgamescompleted() throws Exception{
// The stored count comes back as a number and is truncated to int here.
return (int) BA.ObjectToNumber(_overallstats.Get((Object)("GamesCompleted")));
}
public long  _getgamestarttime() throws Exception{
return _gamestarttime;
}
public String  _increment_completed(int _score,int _moves) throws Exception{
// BA.ObjectToNumber returns a double, so each counter is stored back as a double after its first
// increment.
_overallstats.Put((Object)("GamesCompleted"),(Object)(BA.ObjectToNumber(_overallstats.Get((Object)("GamesCompleted")))+1));
_gamestats.Put((Object)("GamesCompleted"),(Object)(BA.ObjectToNumber(_gamestats.Get((Object)("GamesCompleted")))+1));
// Runs before the daily increment, so a game finished after midnight counts toward the new day
// rather than the old one.
_check_daily_stats();
_dailystats.Put((Object)("GamesPlayed"),(Object)(BA.ObjectToNumber(_dailystats.Get((Object)("GamesPlayed")))+1));
_set_lowscore(_score);
_set_highscore(_score);
// _set_shortest and _set_longest both need _gamestarttime, so they must run before the timing
// fields are cleared below. Example: start at 10000, now 70000, 5000 paused gives 55000 ms of
// play.
_set_shortest();
_set_longest();
_set_leastmoves(_moves);
_set_mostmoves(_moves);
_write_stats();
// With the start time cleared, later calls to the time setters do nothing until _increment_started
// runs again.
_gamestarttime = (long) (0);
_totalpausedtime = (long) (0);
_pausestarttime = (long) (0);
return "";
}
public String  _increment_started() throws Exception{
// Pause totals are cleared before the new start time is set, so a pause left over from the last
// game is not subtracted from this one.
_totalpausedtime = (long) (0);
_pausestarttime = (long) (0);
_gamestarttime = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
_overallstats.Put((Object)("GamesStarted"),(Object)(BA.ObjectToNumber(_overallstats.Get((Object)("GamesStarted")))+1));
_gamestats.Put((Object)("GamesStarted"),(Object)(BA.ObjectToNumber(_gamestats.Get((Object)("GamesStarted")))+1));
_write_stats();
// starter._analytics may not exist yet, so the event is sent only when it is initialized.
if (starter._analytics.IsInitialized()) { 
starter._analytics.SendEvent("newGame",anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map)(anywheresoftware.b4a.keywords.Common.Null)));};
return "";
}
public String  _init_stats() throws Exception{
// A 0 in a record field such as LowScore or ShortestGame means no record yet, and the setters
// replace it with the first real value.
_overallstats.Initialize();
_overallstats.Put((Object)("GamesStarted"),(Object)(0));
_overallstats.Put((Object)("GamesCompleted"),(Object)(0));
_overallstats.Put((Object)("TotalTime"),(Object)(0));
_gamestats.Initialize();
_gamestats.Put((Object)("GamesStarted"),(Object)(0));
_gamestats.Put((Object)("GamesCompleted"),(Object)(0));
_gamestats.Put((Object)("LowScore"),(Object)(0));
_gamestats.Put((Object)("HighScore"),(Object)(0));
_gamestats.Put((Object)("ShortestGame"),(Object)(0));
_gamestats.Put((Object)("LongestGame"),(Object)(0));
_gamestats.Put((Object)("TotalTime"),(Object)(0));
_gamestats.Put((Object)("TotalScore"),(Object)(0));
_gamestats.Put((Object)("LeastMoves"),(Object)(0));
_gamestats.Put((Object)("MostMoves"),(Object)(0));
_gamestats.Put((Object)("TotalMoves"),(Object)(0));
_dailystats.Initialize();
_dailystats.Put((Object)("Date"),(Object)(0));
_dailystats.Put((Object)("GamesPlayed"),(Object)(0));
_dailystats.Put((Object)("TimeToday"),(Object)(0));
_savedstats.Initialize();
// Links the fresh maps into _savedstats, so writing it stores the current game and daily maps.
_savedstats.Put((Object)("GameStats"),(Object)(_gamestats.getObject()));
_savedstats.Put((Object)("DailyStats"),(Object)(_dailystats.getObject()));
return "";
}
public String  _initialize(anywheresoftware.b4a.BA _ba) throws Exception{
innerInitialize(_ba);
// Defaults come first, so a mode with no file yet keeps zeros, and _read_stats then replaces whole
// maps with what the files hold.
_init_stats();
_read_stats();
_check_daily_stats();
return "";
}
public String  _log_stats() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("213107203",BA.ObjectToString(_dailystats),0);
anywheresoftware.b4a.keywords.Common.LogImpl("213107204",BA.ObjectToString(_gamestats),0);
return "";
}
public Object  _getoverallstat(String _item) throws Exception{
return _overallstats.Get((Object)(_item));
}
public String  _setpaused(boolean _incoming) throws Exception{
// When false, note when the pause began (only during a game); when true, reset all timing
if (anywheresoftware.b4a.keywords.Common.Not(_incoming)) { 
if (_gamestarttime!=0) { 
_pausestarttime = anywheresoftware.b4a.keywords.Common.DateTime.getNow();};
 }else {
_gamestarttime = (long) (0);
_pausestarttime = (long) (0);
_totalpausedtime = (long) (0);
 };
return "";
}
/**
 * Reads only the file for the current game mode, plus the overall file; when a file is missing,
 * the maps already in memory stay as they are.
 */
public String  _read_stats() throws Exception{
anywheresoftware.b4a.randomaccessfile.RandomAccessFile _raf = null;
_raf = new anywheresoftware.b4a.randomaccessfile.RandomAccessFile();
if (anywheresoftware.b4a.keywords.Common.File.Exists(_statsdir,_statsfilenames[starter._gameoptions._getgamemode()])) { 
// The third argument opens the file read-only.
_raf.Initialize(_statsdir,_statsfilenames[starter._gameoptions._getgamemode()],anywheresoftware.b4a.keywords.Common.True);
// Reads the object that _write_stats serialized at position 0, then takes the two inner maps out
// of it by key.
_savedstats = anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map)(_raf.ReadB4XObject((long) (0))));
_gamestats = anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map)(_savedstats.Get((Object)("GameStats"))));
_dailystats = anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map)(_savedstats.Get((Object)("DailyStats"))));
_raf.Close();
 };
if (anywheresoftware.b4a.keywords.Common.File.Exists(_statsdir,_overallfilename)) { 
_raf = new anywheresoftware.b4a.randomaccessfile.RandomAccessFile();
_raf.Initialize(_statsdir,_overallfilename,anywheresoftware.b4a.keywords.Common.True);
_overallstats = anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map)(_raf.ReadB4XObject((long) (0))));
_raf.Close();
 };
return "";
}
/**
 * Overwrites the live stats files but does not reload the in-memory maps; they change only when
 * _read_stats next runs.
 */
public String  _restore_stats() throws Exception{
int _i = 0;
// Copy every existing backup from external storage back to the stats folder
final int limit3 = (int) (_backupfilenames.length-1);
for (_i = 0; _i <= limit3; _i++) {
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),_backupfilenames[_i])) { 
// Entry i of _backupfilenames is copied back to entry i of _statsfilenames, so each mode gets its
// own file back.
anywheresoftware.b4a.keywords.Common.File.Copy(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),_backupfilenames[_i],_statsdir,_statsfilenames[_i]);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Stats restored successfully."),anywheresoftware.b4a.keywords.Common.False);
 };
 }
return "";
}
public String  _setgamestarttime(long _newstart) throws Exception{
_gamestarttime = _newstart;
return "";
}
public String  _accumulate_pausedtime() throws Exception{
// Adds the length of the current pause to the paused total
if (_pausestarttime==0) { 
return "";};
_totalpausedtime = (long) (_totalpausedtime+(anywheresoftware.b4a.keywords.Common.DateTime.getNow()-_pausestarttime));
anywheresoftware.b4a.keywords.Common.LogImpl("213238275","Total Paused: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_totalpausedtime)),0);
// Closing the pause here keeps the same stretch from being counted twice.
_pausestarttime = (long) (0);
return "";
}
public String  _set_highscore(int _score) throws Exception{
// Strictly greater, so matching the current high score leaves it unchanged.
if (_score>BA.ObjectToNumber(_gamestats.Get((Object)("HighScore")))) { 
_gamestats.Put((Object)("HighScore"),(Object)(_score));};
return "";
}
public String  _set_leastmoves(int _moves) throws Exception{
// Takes the new count when it is lower or when no record exists yet; TotalMoves grows by every
// completed game's moves either way.
if (_moves<BA.ObjectToNumber(_gamestats.Get((Object)("LeastMoves"))) || (_gamestats.Get((Object)("LeastMoves"))).equals((Object)(0))) { 
_gamestats.Put((Object)("LeastMoves"),(Object)(_moves));};
_gamestats.Put((Object)("TotalMoves"),(Object)(BA.ObjectToNumber(_gamestats.Get((Object)("TotalMoves")))+_moves));
return "";
}
public String  _set_longest() throws Exception{
long _time = 0L;
// Only while a game is being timed
if (_gamestarttime==0) { 
return "";};
// Play time is wall time since the start minus all closed pauses.
_time = (long) (anywheresoftware.b4a.keywords.Common.DateTime.getNow()-_gamestarttime-_totalpausedtime);
if (_time>BA.ObjectToNumber(_gamestats.Get((Object)("LongestGame")))) { 
_gamestats.Put((Object)("LongestGame"),(Object)(_time));};
return "";
}
public String  _set_lowscore(int _score) throws Exception{
// The stored 0 is treated as unset, so the first completed game's score becomes the low score;
// TotalScore accumulates every score.
if (_score<BA.ObjectToNumber(_gamestats.Get((Object)("LowScore"))) || (_gamestats.Get((Object)("LowScore"))).equals((Object)(0))) { 
_gamestats.Put((Object)("LowScore"),(Object)(_score));};
_gamestats.Put((Object)("TotalScore"),(Object)(BA.ObjectToNumber(_gamestats.Get((Object)("TotalScore")))+_score));
return "";
}
public String  _set_mostmoves(int _moves) throws Exception{
if (_moves>BA.ObjectToNumber(_gamestats.Get((Object)("MostMoves"))) || (_gamestats.Get((Object)("MostMoves"))).equals((Object)(0))) { 
_gamestats.Put((Object)("MostMoves"),(Object)(_moves));};
return "";
}
/**
 * Besides the shortest-game record, this is the only place where a game's time is added to the
 * overall, daily and per-mode totals, so removing the call from _increment_completed would stop
 * all time totals.
 */
public String  _set_shortest() throws Exception{
long _time = 0L;
// Only while a game is being timed
if (_gamestarttime==0) { 
return "";};
_time = (long) (anywheresoftware.b4a.keywords.Common.DateTime.getNow()-_gamestarttime-_totalpausedtime);
_overallstats.Put((Object)("TotalTime"),(Object)(BA.ObjectToNumber(_overallstats.Get((Object)("TotalTime")))+_time));
_dailystats.Put((Object)("TimeToday"),(Object)(BA.ObjectToNumber(_dailystats.Get((Object)("TimeToday")))+_time));
if (_time<BA.ObjectToNumber(_gamestats.Get((Object)("ShortestGame"))) || (_gamestats.Get((Object)("ShortestGame"))).equals((Object)(0))) { 
_gamestats.Put((Object)("ShortestGame"),(Object)(_time));};
_gamestats.Put((Object)("TotalTime"),(Object)(BA.ObjectToNumber(_gamestats.Get((Object)("TotalTime")))+_time));
return "";
}
/**
 * Mode is read again on each call, so the file written matches the mode current at that moment.
 */
public String  _write_stats() throws Exception{
anywheresoftware.b4a.randomaccessfile.RandomAccessFile _raf = null;
_raf = new anywheresoftware.b4a.randomaccessfile.RandomAccessFile();
_savedstats.Put((Object)("GameStats"),(Object)(_gamestats.getObject()));
_savedstats.Put((Object)("DailyStats"),(Object)(_dailystats.getObject()));
// False opens the file for writing; the object is written from position 0 on each call.
_raf.Initialize(_statsdir,_statsfilenames[starter._gameoptions._getgamemode()],anywheresoftware.b4a.keywords.Common.False);
_raf.WriteB4XObject((Object)(_savedstats.getObject()),(long) (0));
_raf.Close();
// The same reader object is reused for the overall file after the first one is closed.
_raf.Initialize(_statsdir,_overallfilename,anywheresoftware.b4a.keywords.Common.False);
_raf.WriteB4XObject((Object)(_overallstats.getObject()),(long) (0));
_raf.Close();
return "";
}
/**
 * Stores the sender, then returns the not-found marker for every sub name, so no sub is run
 * through this call.
 */
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
