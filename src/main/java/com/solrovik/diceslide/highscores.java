/*
 * Shows three top-ten tables, for score, moves and time, one per tab, and offers Clear, Backup and
 * Restore from the options menu. Each tab's ten places are rows of three labels on that tab's
 * panel. Android lifecycle calls become events on processBA: onCreate waits until the layout has a
 * width, then afterFirstLayout raises globals, activity_create and activity_resume in that order.
 * Every resume refills all labels from starter's score store through _showscores. The static
 * handlers reach the views only through mostCurrent. Clear and the copy actions are resumable subs
 * that return at a dialog or permission request and continue in resume when the matching event
 * arrives.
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
import anywheresoftware.b4a.objects.TabHostWrapper;

import java.util.ArrayList;

public class highscores extends Activity implements B4AActivity{
	/**
	 * Latest instance created or resumed; every static handler reads the views through it, and
	 * callbacks from an older instance compare against it and stop.
	 */
	public static highscores mostCurrent;
	/**
	 * Set once activity_create and the first resume have been raised for the current instance;
	 * WaitForLayout stops polling and onResume raises resume only after it is set.
	 */
	static boolean afterFirstLayout;
	/**
	 * Static, so it is true only for the first activity_create in the process; it is passed to
	 * activity_create as its first-time flag.
	 */
	static boolean isFirst = true;
	BALayout layout;
	/**
	 * Process-wide event dispatcher, built from the application context so it outlives single
	 * activity instances.
	 */
	public static BA processBA;
	/**
	 * Per-instance dispatcher tied to this activity and its layout; it stays null until
	 * afterFirstLayout, which lets onResume tell whether create has run.
	 */
	BA activityBA;
    ActivityWrapper _activity;
    /**
     * Filled by addMenuItem while activity_create runs and turned into real menu entries in
     * onCreateOptionsMenu.
     */
    ArrayList<B4AMenuItem> menuItems;
	public static Class<?> getObject() {
		return highscores.class;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        mostCurrent = this;
		// processBA survives new instances, so the handler table from loadHtSubs is loaded only
		// once per process.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "com.solrovik.diceslide", "com.solrovik.diceslide.highscores");
			processBA.loadHtSubs(this.getClass());
		}
		layout = new BALayout(this);
		setContentView(layout);
		// Reset so a new instance goes through create again even if an earlier instance had
		// finished its layout.
		afterFirstLayout = false;
		ServiceHelper.StarterHelper.startFromActivity(this, new WaitForLayout());
	}
	/**
	 * Polls every 5 ms until the layout has been measured, because _addrows sizes the labels from
	 * the panel's width and height; a width of 0 means layout has not happened yet.
	 */
	private static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout || mostCurrent == null)
				return;
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler().postDelayed(this, 5);
				return;
			}
			mostCurrent.afterFirstLayout();
		}
	}
	private void afterFirstLayout() {
        // An instance that was replaced while waiting must not raise events meant for the new one.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "com.solrovik.diceslide", "com.solrovik.diceslide.highscores");
        // main's method runs each module's _process_globals only once per process, so calling it
        // here also covers a process that starts on this screen.
        main.initializeProcessGlobals();
        initializeGlobals();
        _activity = new ActivityWrapper();
        _activity.Initialize(activityBA, "activity");
        BA.LogInfo("** Activity (highscores) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// activity_create may have started another activity, so the instance is checked again
		// before resume is raised.
		if (this != mostCurrent)
			return;
        afterFirstLayout = true;
		processBA.setActivityPaused(false);
		BA.LogInfo("** Activity (highscores) Resume **");
	    processBA.raiseEvent(null, "activity_resume");
        // Rebuilds the options menu now that activity_create has queued Clear, Backup and Restore.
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
		// Item id is the position plus one and the order is the position, so the three queued
		// items get ids 1 to 3 in the order they were added.
		for (int i = 0; i < menuItems.size(); i++) {
			final B4AMenuItem bmi = menuItems.get(i);
			MenuItem mi = menu.add(0, i + 1, i, bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
			if (bmi.addToBar)
				mi.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
			mi.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
				public boolean onMenuItemClick(MenuItem item) {
					// The event is the lowercased name plus "_click": "mnuClear" raises
					// mnuclear_click, which _mnuclear_click handles.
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
        // There is nothing to pause if create never ran or another instance is current.
        if (_activity == null || this != mostCurrent)
			return;
		BA.LogInfo("** Activity (highscores) Pause, UserClosed = " + isFinishing() + " **");
        processBA.raiseEvent2(null, true, "activity_pause", false, isFinishing());
        processBA.setActivityPaused(true);
	}
	@Override
	public void onResume() {
		super.onResume();
        // Updated on every resume so the handlers act on the visible instance.
        mostCurrent = this;
        // The first resume is raised from afterFirstLayout; this path only raises later ones,
        // after create has finished.
        if (activityBA != null && afterFirstLayout) {
			processBA.setActivityPaused(false);
			BA.LogInfo("** Activity (highscores) Resume **");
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
public TabHostWrapper _thscores = null;
public PanelWrapper _pnlscores = null;
/**
 * One row set per board. Index 0 to 2 is used both as the starter board number and as the tab
 * position, so the tab order must match those board numbers.
 */
public highscores._scorerows[] _rows = null;
public main _main = null;
public starter _starter = null;
/**
 * Element i of Title, Score and DateScore holds the name, value and date of place i + 1.
 */
public static class _scorerows{
public boolean IsInitialized;
public LabelWrapper[] Title;
public LabelWrapper[] Score;
public LabelWrapper[] DateScore;
/**
 * Replaces all three arrays with ten fresh wrappers; they become views only once _addlabel
 * initializes them.
 */
public void Initialize() {
IsInitialized = true;
Title = new LabelWrapper[10];
{
int d0 = Title.length;
for (int d1 = 0; d1 < d0; d1++) {
Title[d1] = new LabelWrapper();
}
}
Score = new LabelWrapper[10];
{
int d0 = Score.length;
for (int d1 = 0; d1 < d0; d1++) {
Score[d1] = new LabelWrapper();
}
}
DateScore = new LabelWrapper[10];
{
int d0 = DateScore.length;
for (int d1 = 0; d1 < d0; d1++) {
DateScore[d1] = new LabelWrapper();
}
}
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
public static String  _process_globals() throws Exception{
return "";
}
/**
 * Runs for each new instance through the globals event, before activity_create, and gives it fresh
 * views and three empty row sets.
 */
public static String  _globals() throws Exception{
mostCurrent._thscores = new TabHostWrapper();
mostCurrent._pnlscores = new PanelWrapper();
mostCurrent._rows = new highscores._scorerows[3];
{
int d0 = mostCurrent._rows.length;
for (int d1 = 0; d1 < d0; d1++) {
mostCurrent._rows[d1] = new highscores._scorerows();
}
}
return "";
}
public static String  _activity_create(boolean _firsttime) throws Exception{
mostCurrent._activity.LoadLayout("highscores",mostCurrent.activityBA);
 // each AddTab binds pnlscores to the new tab's panel, so that tab's rows are added right after it
mostCurrent._thscores.AddTab(mostCurrent.activityBA,"Score","highscoreslist");
_addrows(starter._board_score);
mostCurrent._thscores.AddTab(mostCurrent.activityBA,"Moves","highscoreslist");
_addrows(starter._board_moves);
mostCurrent._thscores.AddTab(mostCurrent.activityBA,"Time","highscoreslist");
_addrows(starter._board_time);
// These event names reach _mnuclear_click, _mnubackup_click and _mnurestore_click.
mostCurrent._activity.AddMenuItem(BA.ObjectToCharSequence("Clear"),"mnuClear");
mostCurrent._activity.AddMenuItem(BA.ObjectToCharSequence("Backup"),"mnuBackup");
mostCurrent._activity.AddMenuItem(BA.ObjectToCharSequence("Restore"),"mnuRestore");
return "";
}
public static String  _activity_resume() throws Exception{
// Refilled on every resume, so coming back to this screen shows the store's current tables.
_showscores();
return "";
}
/**
 * Ten rows of name, score and date on the board's tab panel (pnlscores).
 */
public static String  _addrows(int _board) throws Exception{
int _i = 0;
int _w = 0;
int _h = 0;
// Must run before the labels are added, because Initialize replaces the label arrays of that
// board's row set.
mostCurrent._rows[_board].Initialize();
_w = mostCurrent._pnlscores.getWidth();
// The row height is truncated: on a 300 by 500 px panel h is 50, the name spans 0 to 135, the
// score 135 to 195 and the date 195 to 300.
_h = (int) (mostCurrent._pnlscores.getHeight()/(double)10);
for (_i = 0; _i <= 9; _i++) {
_addlabel(mostCurrent._rows[_board].Title[_i],(int) (Common.Gravity.LEFT+Common.Gravity.CENTER_VERTICAL),(int) (0),(int) (_i*_h),(int) (_w*0.45),_h);
_addlabel(mostCurrent._rows[_board].Score[_i],Common.Gravity.CENTER,(int) (_w*0.45),(int) (_i*_h),(int) (_w*0.2),_h);
_addlabel(mostCurrent._rows[_board].DateScore[_i],Common.Gravity.CENTER,(int) (_w*0.65),(int) (_i*_h),(int) (_w*0.35),_h);
}
return "";
}
public static String  _addlabel(LabelWrapper _lbl,int _gravity,int _left,int _top,int _width,int _height) throws Exception{
// An empty event name means the labels raise no events.
_lbl.Initialize(mostCurrent.activityBA,"");
_lbl.setTextSize((float) (16));
_lbl.setGravity(_gravity);
mostCurrent._pnlscores.AddView((android.view.View)(_lbl.getObject()),_left,_top,_width,_height);
return "";
}
/**
 * Fills every tab from the current mode's table; an entry is "name:date:score".
 */
public static String  _showscores() throws Exception{
int _board = 0;
int _i = 0;
String[] _entry = null;
for (_board = 0; _board <= 2; _board++) {
for (_i = 0; _i <= 9; _i++) {
// The key is the board number, "score" and the place: board 1, place 3 gives "1score3".
_entry = starter._gamescores._splitscore(BA.NumberToString(_board)+"score"+BA.NumberToString(_i));
 // an empty place ("Player::0") shows as Clear_Scores leaves it: no name, 0, no date
if ((_entry[1]).equals("")) { 
mostCurrent._rows[_board].Title[_i].setText(BA.ObjectToCharSequence(""));
}else {
mostCurrent._rows[_board].Title[_i].setText(BA.ObjectToCharSequence(_entry[0]));
};
mostCurrent._rows[_board].Score[_i].setText(BA.ObjectToCharSequence(_entry[2]));
mostCurrent._rows[_board].DateScore[_i].setText(BA.ObjectToCharSequence(_entry[1]));
}
}
return "";
}
public static void  _mnuclear_click() throws Exception{
ResumableSub_mnuClear_Click rsub = new ResumableSub_mnuClear_Click(null);
rsub.resume(processBA, null);
}
/**
 * State 0 shows the dialog and returns; WaitFor later calls resume with state 3 and the button;
 * state 3 stores it and state 1 acts, then ends at -1.
 */
public static class ResumableSub_mnuClear_Click extends BA.ResumableSub {
public ResumableSub_mnuClear_Click(highscores parent) {
this.parent = parent;
}
highscores parent;
Object _sf = null;
int _result = 0;
highscores._scorerows _visible = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_sf = Common.Msgbox2Async(BA.ObjectToCharSequence("Clear the top ten of every tab?"),BA.ObjectToCharSequence("High Scores"),"Clear","","Cancel",Common.Null,mostCurrent.activityBA,Common.True);
// The method returns here instead of blocking, and msgbox_result from this dialog resumes the sub.
Common.WaitFor("msgbox_result", processBA, this, _sf);
this.state = 3;
return;
case 3:
this.state = 1;
// Only the Clear button matches DialogResponse.POSITIVE; Cancel or closing the dialog clears
// nothing.
_result = (Integer) result[0];
continue;

case 1:
this.state = -1;
if (_result==Common.DialogResponse.POSITIVE) { 
 // Clear_Scores empties the labels of the tab in view; the others are refreshed from the table
_visible = mostCurrent._rows[mostCurrent._thscores.getCurrentTab()];
starter._gamescores._clear_scores(_visible.Title,_visible.Score,_visible.DateScore);
_showscores();
};
continue;

default:
continue;
            }
        }
    }
}
public static String  _mnubackup_click() throws Exception{
_copyscores(Common.True);
return "";
}
public static String  _mnurestore_click() throws Exception{
_copyscores(Common.False);
return "";
}
/**
 * Backs up (or restores) the score files once storage may be used.
 */
public static void  _copyscores(boolean _backup) throws Exception{
ResumableSub_CopyScores rsub = new ResumableSub_CopyScores(null,_backup);
rsub.resume(processBA, null);
}
/**
 * Same states as the Clear sub; the wait here is for the permission result rather than a dialog.
 */
public static class ResumableSub_CopyScores extends BA.ResumableSub {
public ResumableSub_CopyScores(highscores parent,boolean _backup) {
this.parent = parent;
this._backup = _backup;
}
highscores parent;
boolean _backup;
String _permission = "";
boolean _result = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
// The answer comes back as activity_permissionresult with the permission and a granted flag.
starter._permissions.CheckAndRequest(processBA,RuntimePermissions.PERMISSION_WRITE_EXTERNAL_STORAGE);
Common.WaitFor("activity_permissionresult", processBA, this, null);
this.state = 3;
return;
case 3:
this.state = 1;
_permission = (String) result[0];
_result = (Boolean) result[1];
continue;

case 1:
this.state = -1;
// When permission is denied the method returns before copying or refreshing anything.
if (Common.Not(_result)) { 
Common.ToastMessageShow(BA.ObjectToCharSequence("No storage permission: the scores were not copied."),Common.True);
return;
};
if (_backup) { 
starter._gamescores._backup_scores();
}else {
starter._gamescores._restore_scores();
};
// After a restore the tabs show the restored tables; after a backup they stay the same.
_showscores();
continue;

default:
continue;
            }
        }
    }
}
}
