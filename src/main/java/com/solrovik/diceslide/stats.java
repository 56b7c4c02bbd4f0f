/*
 * Shows the current game mode's statistics, today's figures and the figures for all modes, and
 * offers to back them up to external storage or restore them from there. The lifecycle waits for a
 * laid-out view, then raises globals, activity_create and activity_resume on mostCurrent.
 * activity_create sets a row height from the screen size. Each resume rebuilds the list into
 * pnlstats, one pair of name and value labels per row, placed at _row times _rowheight. The Backup
 * and Restore menu items start a resumable sub that waits for the storage permission, then calls
 * starter's stats object to back up, or to restore, reread and redraw.
 */
package com.solrovik.diceslide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.RuntimePermissions;
import anywheresoftware.b4a.objects.ServiceHelper;

import java.util.ArrayList;

public class stats extends Activity implements B4AActivity{
	/**
	 * The current instance; every static sub below reaches the screen's fields through it.
	 */
	public static stats mostCurrent;
	static boolean afterFirstLayout;
	/**
	 * Passed to activity_create as the first-time flag, then cleared after the first create in
	 * this process.
	 */
	static boolean isFirst = true;
	BALayout layout;
	public static BA processBA;
	BA activityBA;
    ActivityWrapper _activity;
    ArrayList<B4AMenuItem> menuItems;
	public static Class<?> getObject() {
		return stats.class;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        mostCurrent = this;
		// processBA is static: it is built once per process and reused by later instances of this
		// screen.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "com.solrovik.diceslide", "com.solrovik.diceslide.stats");
			processBA.loadHtSubs(this.getClass());
		}
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
		ServiceHelper.StarterHelper.startFromActivity(this, new WaitForLayout());
	}
	private static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout || mostCurrent == null)
				return;
			// A width of 0 means there has been no layout pass yet, so this checks again every 5
			// ms. This matters because activity_create computes the row height from the activity's
			// height.
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler().postDelayed(this, 5);
				return;
			}
			mostCurrent.afterFirstLayout();
		}
	}
	private void afterFirstLayout() {
        // A newer instance may have become current while this one waited; this one then stops.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "com.solrovik.diceslide", "com.solrovik.diceslide.stats");
        main.initializeProcessGlobals();
        // Gives the panel and the row fields their starting values before activity_create uses
        // them.
        initializeGlobals();
        _activity = new ActivityWrapper();
        _activity.Initialize(activityBA, "activity");
        BA.LogInfo("** Activity (stats) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// This is checked again after activity_create, in case another instance took over
		// meanwhile.
		if (this != mostCurrent)
			return;
        afterFirstLayout = true;
		processBA.setActivityPaused(false);
		BA.LogInfo("** Activity (stats) Resume **");
	    processBA.raiseEvent(null, "activity_resume");
        // Rebuilds the menu so that the Backup and Restore items added in create appear.
        invalidateOptionsMenu();
	}
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		if (menuItems == null)
			return false;
		for (int i = 0; i < menuItems.size(); i++) {
			final B4AMenuItem bmi = menuItems.get(i);
			// Ids run from 1 in add order, so Backup gets id 1 and Restore gets id 2.
			MenuItem mi = menu.add(0, i + 1, i, bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
			if (bmi.addToBar)
				mi.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
			mi.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
				public boolean onMenuItemClick(MenuItem item) {
					// The event name is lower-cased and given _click, so mnuBackup reaches
					// _mnubackup_click and mnuRestore reaches _mnurestore_click.
					processBA.raiseEvent(item.getTitle(), bmi.eventName.toLowerCase(BA.cul) + "_click");
					return true;
				}
			});
		}
		return true;
	}
	@Override
	public void onPause() {
		super.onPause();
        // There is nothing to pause before create has run, or for an instance that is not current.
        if (_activity == null || this != mostCurrent)
			return;
		BA.LogInfo("** Activity (stats) Pause, UserClosed = " + isFinishing() + " **");
        processBA.raiseEvent2(null, true, "activity_pause", false, isFinishing());
        processBA.setActivityPaused(true);
	}
	@Override
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        // The first resume comes from afterFirstLayout. This branch handles only later returns to
        // the screen, where activity_resume redraws the figures.
        if (activityBA != null && afterFirstLayout) {
			processBA.setActivityPaused(false);
			BA.LogInfo("** Activity (stats) Resume **");
			processBA.raiseEvent(null, "activity_resume");
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		processBA.onActivityResult(requestCode, resultCode, data);
	}
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}

public Common __c = null;
public PanelWrapper _pnlstats = null;
/**
 * The index of the next row to add. Each call to showstats resets it to 0.
 */
public int _row = 0;
/**
 * The pixel height of one row, set once in activity_create.
 */
public int _rowheight = 0;
public main _main = null;
public starter _starter = null;
public options _options = null;
public highscores _highscores = null;
public purchase _purchase = null;
public static String  _process_globals() throws Exception{
return "";
}
public static String  _globals() throws Exception{
mostCurrent._pnlstats = new PanelWrapper();
mostCurrent._row = 0;
mostCurrent._rowheight = 0;
return "";
}
public static String  _activity_create(boolean _firsttime) throws Exception{
mostCurrent._activity.LoadLayout("stats",mostCurrent.activityBA);
mostCurrent._activity.AddMenuItem(BA.ObjectToCharSequence("Backup"),"mnuBackup");
mostCurrent._activity.AddMenuItem(BA.ObjectToCharSequence("Restore"),"mnuRestore");
 // 17 rows (the mode and 16 figures) fit on the screen
mostCurrent._rowheight = (int) (Common.Min(Common.DipToCurrent((int) (26)),(mostCurrent._activity.getHeight()-mostCurrent._pnlstats.getTop())/(double)17));
return "";
}
public static String  _activity_resume() throws Exception{
// The list is rebuilt on every resume, so it reflects stats that changed while the screen was
// away.
_showstats();
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
/**
 * Lists the current game mode's figures, today's and the overall ones.
 */
public static String  _showstats() throws Exception{
clsstats _gs = null;
double _completed = 0;
_gs = starter._gamestats;
 // a day may have passed since the last game: today's figures start again from 0
_gs._check_daily_stats();
// The number of completed games in this mode, which is the divisor for each average below.
_completed = BA.ObjectToNumber(_gs._getgamestat("GamesCompleted"));
// The old labels are removed and the row counter is reset, so a redraw does not stack new rows
// under the earlier ones.
mostCurrent._pnlstats.RemoveAllViews();
mostCurrent._row = (int) (0);
// The mode names follow the mode numbers 0, 1 and 2, in the same order as the options spinner.
_addrow("Mode",new String[]{"Easy","Standard","Hard"}[starter._gameoptions._getgamemode()]);
_addrow("Games started",_formatnumber(_gs._getgamestat("GamesStarted")));
_addrow("Games completed",_formatnumber(_gs._getgamestat("GamesCompleted")));
_addrow("Games today",_formatnumber(_gs._getdailystat("GamesPlayed")));
_addrow("Play time today",_formattime(BA.ObjectToNumber(_gs._getdailystat("TimeToday"))));
_addrow("Low score",_formatnumber(_gs._getgamestat("LowScore")));
_addrow("High score",_formatnumber(_gs._getgamestat("HighScore")));
// For example, a TotalScore of 4500 over 9 completed games gives 500.
_addrow("Average score",_formatnumber((Object)(_average(_gs._getgamestat("TotalScore"),_completed))));
_addrow("Shortest game",_formattime(BA.ObjectToNumber(_gs._getgamestat("ShortestGame"))));
_addrow("Longest game",_formattime(BA.ObjectToNumber(_gs._getgamestat("LongestGame"))));
_addrow("Average game",_formattime(_average(_gs._getgamestat("TotalTime"),_completed)));
_addrow("Least moves",_formatnumber(_gs._getgamestat("LeastMoves")));
_addrow("Most moves",_formatnumber(_gs._getgamestat("MostMoves")));
_addrow("Average moves",_formatnumber((Object)(_average(_gs._getgamestat("TotalMoves"),_completed))));
// These last three rows read the overall figures instead of the current mode's.
_addrow("Started, all modes",_formatnumber(_gs._getoverallstat("GamesStarted")));
_addrow("Completed, all modes",_formatnumber(_gs._getoverallstat("GamesCompleted")));
_addrow("Play time, all modes",_formattime(BA.ObjectToNumber(_gs._getoverallstat("TotalTime"))));
return "";
}
public static String  _addrow(String _name,String _value) throws Exception{
LabelWrapper _lblname = null;
LabelWrapper _lblvalue = null;
_lblname = new LabelWrapper();
_lblname.Initialize(mostCurrent.activityBA,"");
_lblname.setText(BA.ObjectToCharSequence(_name));
_lblname.setTextColor(Common.Colors.White);
_lblname.setTextSize((float) (16));
_lblname.setGravity(Common.Gravity.CENTER_VERTICAL);
// The name label starts 10 dip in and takes 65% of the panel width. Its y is _row times
// _rowheight, so with 78 px rows, row 3 sits at 234 px.
mostCurrent._pnlstats.AddView((android.view.View)(_lblname.getObject()),Common.DipToCurrent((int) (10)),(int) (mostCurrent._row*mostCurrent._rowheight),(int) (mostCurrent._pnlstats.getWidth()*0.65),mostCurrent._rowheight);
_lblvalue = new LabelWrapper();
_lblvalue.Initialize(mostCurrent.activityBA,"");
_lblvalue.setText(BA.ObjectToCharSequence(_value));
_lblvalue.setTextColor(Common.Colors.White);
_lblvalue.setTextSize((float) (16));
_lblvalue.setGravity((int) (Common.Gravity.RIGHT+Common.Gravity.CENTER_VERTICAL));
// The value label fills the remaining 35% minus 10 dip and is right-aligned, so both labels keep a
// 10 dip margin from the panel edges.
mostCurrent._pnlstats.AddView((android.view.View)(_lblvalue.getObject()),(int) (mostCurrent._pnlstats.getWidth()*0.65),(int) (mostCurrent._row*mostCurrent._rowheight),(int) (mostCurrent._pnlstats.getWidth()*0.35-Common.DipToCurrent((int) (10))),mostCurrent._rowheight);
// Each call adds exactly one row.
mostCurrent._row = (int) (mostCurrent._row+1);
return "";
}
/**
 * A total over the games completed, 0 when none was.
 */
public static double  _average(Object _total,double _completed) throws Exception{
// With no completed games the result is 0, so there is no division by zero.
if (_completed==0) { 
return 0;};
return BA.ObjectToNumber(_total)/(double)_completed;
}
public static String  _formatnumber(Object _value) throws Exception{
// Rounds to a whole number and prints it with no decimals, so 12.6 becomes 13.
return Common.NumberFormat(Common.Round(BA.ObjectToNumber(_value)),(int) (1),(int) (0));
}
/**
 * Milliseconds as m:ss, or h:mm:ss from an hour.
 */
public static String  _formattime(double _ms) throws Exception{
long _s = 0L;
// Rounded to whole seconds, so 3725400 ms becomes 3725 s.
_s = (long) (Common.Round(_ms/(double)1000));
if (_s>=3600) { 
// For 3725 s: hours are floor(3725 / 3600) = 1, minutes are floor(3725 / 60) % 60 = 62 % 60 = 2,
// and seconds are 3725 % 60 = 5, giving 1:02:05.
return BA.NumberToString(Common.Floor(_s/(double)3600))+":"+Common.NumberFormat(Common.Floor(_s/(double)60)%60,(int) (2),(int) (0))+":"+Common.NumberFormat(_s%60,(int) (2),(int) (0));};
// Under an hour the minutes are not padded, so 95 s gives 1:35.
return BA.NumberToString(Common.Floor(_s/(double)60))+":"+Common.NumberFormat(_s%60,(int) (2),(int) (0));
}
public static void  _mnubackup_click() throws Exception{
// False selects backup. No parent is passed, since the sub reads only static state.
ResumableSub_StorageJob rsub = new ResumableSub_StorageJob(null,Common.False);
rsub.resume(processBA, null);
}
public static void  _mnurestore_click() throws Exception{
// True selects restore.
ResumableSub_StorageJob rsub = new ResumableSub_StorageJob(null,Common.True);
rsub.resume(processBA, null);
}
/**
 * Backs the stats up to external storage or restores them from there, once storage may be used.
 */
public static class ResumableSub_StorageJob extends BA.ResumableSub {
public ResumableSub_StorageJob(stats parent,boolean _restore) {
this.parent = parent;
this._restore = _restore;
}
stats parent;
boolean _restore;
String _permission = "";
boolean _result = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    // resume runs from the saved state. State 0 asks for the permission and returns as state 5.
    // The permission event resumes the sub in state 5. State 1 does the work and sets -1, so any
    // later call returns at once.
    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
// Asks for write access to external storage; the answer comes as the activity_permissionresult
// event that the next line waits for.
starter._permissions.CheckAndRequest(processBA,RuntimePermissions.PERMISSION_WRITE_EXTERNAL_STORAGE);
Common.WaitFor("activity_permissionresult", processBA, this, null);
this.state = 5;
return;
case 5:
this.state = 1;
_permission = (String) result[0];
// result[0] is the permission name and result[1] says whether it was granted.
_result = (Boolean) result[1];
continue;

case 1:
this.state = -1;
// Without the permission neither backup nor restore runs, and since the state is already -1 the
// sub ends here.
if (Common.Not(_result)) { 
Common.ToastMessageShow(BA.ObjectToCharSequence("No permission to use the storage."),Common.True);
return;};
if (_restore) { 
starter._gamestats._restore_stats();
 // the restored files replace what is in memory
starter._gamestats._read_stats();
_showstats();
}else {
// A backup only writes files, so the screen keeps showing the same figures.
starter._gamestats._backup_stats();
};
continue;

default:
continue;
            }
        }
    }
}
}
