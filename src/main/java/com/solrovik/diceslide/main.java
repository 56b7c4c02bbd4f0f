/*
 * Runs a sliding dice puzzle: sixteen dice sit on a 4 by 4 grid with one hidden as the empty
 * space, and the player moves them by swipe or tap. The menu also opens the other screens and
 * Google Play Games. After the first layout the activity raises globals, activity_create and
 * activity_resume; activity_create sizes the board, builds the dice and starts the tutorial or a
 * new game. Game state (moves, seconds, gameover, intutorial, timer) is static and shared by all
 * instances, while views and dice hang off mostCurrent. _newgame shuffles with legal slides; on
 * each touch-up _slide moves one die, and _checkrows ends the game or tutorial once all four rows
 * are complete.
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
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.Timer;

import flm.b4a.googleplay.Utils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class main extends Activity implements B4AActivity{
	public static main mostCurrent;
	static boolean afterFirstLayout;
	static boolean isFirst = true;
    /**
     * Guards initializeProcessGlobals so every module's process globals run once per process,
     * whichever activity starts first.
     */
    private static boolean processGlobalsRun = false;
	BALayout layout;
	public static BA processBA;
	BA activityBA;
    ActivityWrapper _activity;
    ArrayList<B4AMenuItem> menuItems;
	public static Class<?> getObject() {
		return main.class;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        mostCurrent = this;
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "com.solrovik.diceslide", "com.solrovik.diceslide.main");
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
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler().postDelayed(this, 5);
				return;
			}
			mostCurrent.afterFirstLayout();
		}
	}
	private void afterFirstLayout() {
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "com.solrovik.diceslide", "com.solrovik.diceslide.main");
        initializeProcessGlobals();
        initializeGlobals();
        _activity = new ActivityWrapper();
        _activity.Initialize(activityBA, "activity");
        BA.LogInfo("** Activity (main) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		if (this != mostCurrent)
			return;
        afterFirstLayout = true;
		processBA.setActivityPaused(false);
		BA.LogInfo("** Activity (main) Resume **");
	    processBA.raiseEvent(null, "activity_resume");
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
			MenuItem mi = menu.add(0, i + 1, i, bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
			if (bmi.addToBar)
				mi.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
			mi.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
				public boolean onMenuItemClick(MenuItem item) {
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
        if (_activity == null || this != mostCurrent)
			return;
		BA.LogInfo("** Activity (main) Pause, UserClosed = " + isFinishing() + " **");
        processBA.raiseEvent2(null, true, "activity_pause", false, isFinishing());
        processBA.setActivityPaused(true);
	}
	@Override
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        if (activityBA != null && afterFirstLayout) {
			processBA.setActivityPaused(false);
			BA.LogInfo("** Activity (main) Resume **");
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
	/**
	 * Called from afterFirstLayout of main and highscores; checked exceptions come back wrapped in
	 * RuntimeException.
	 */
	public static void initializeProcessGlobals() {
		if (main.processGlobalsRun == false) {
			main.processGlobalsRun = true;
			try {
				main._process_globals();
				starter._process_globals();
				options._process_globals();
				stats._process_globals();
				highscores._process_globals();
				purchase._process_globals();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
	}
	/**
	 * Every call passes an empty array, so nothing is decoded: the bytes come back as text.
	 */
	public static String decodeString(byte[] data, int key) {
		return new String(data, StandardCharsets.UTF_8);
	}

public Common __c = null;
/**
 * Ticks each 1000 ms once initialized in activity_create; it is enabled only while a game is
 * running.
 */
public static Timer _gametimer = null;
public static int _moves = 0;
public static int _seconds = 0;
/**
 * True when no game is running: at start, after solving and during the tutorial. Pause, resume and
 * touch handling all check it.
 */
public static boolean _gameover = false;
/**
 * In the tutorial, slides are not counted and four complete rows end the tutorial instead of a
 * game.
 */
public static boolean _intutorial = false;
public static clsconnection _gpconnection = null;
public LabelWrapper _lblgamescore = null;
public LabelWrapper _lbltime = null;
public LabelWrapper _lblmoves = null;
/**
 * Sixteen dice, indexed row * 4 + col of their home cells. The index stays with a die as it moves,
 * so its current cell comes from its getters.
 */
public clsgamedie[] _dice = null;
/**
 * index is the hidden die; col and row track the cell it now holds, which is the empty space.
 */
public main._blankspace _blank = null;
public clstutorial _tutorial = null;
/**
 * Die edge in pixels; the cell pitch is this plus 10dip.
 */
public int _diesize = 0;
public int _boardleft = 0;
public int _boardtop = 0;
/**
 * Where the last touch went down; on touch-up it gives the die under the finger and the swipe
 * vector.
 */
public float _downx = 0f;
public float _downy = 0f;
public starter _starter = null;
public options _options = null;
public stats _stats = null;
public highscores _highscores = null;
public purchase _purchase = null;
public static class _blankspace{
public boolean IsInitialized;
public int col;
public int row;
public int index;
public void Initialize() {
IsInitialized = true;
col = 0;
row = 0;
index = 0;
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
public static String  _process_globals() throws Exception{
_gametimer = new Timer();
_moves = 0;
_seconds = 0;
_gameover = true;
_intutorial = false;
_gpconnection = new clsconnection();
return "";
}
public static String  _globals() throws Exception{
mostCurrent._lblgamescore = new LabelWrapper();
mostCurrent._lbltime = new LabelWrapper();
mostCurrent._lblmoves = new LabelWrapper();
mostCurrent._dice = new clsgamedie[16];
{
int d0 = mostCurrent._dice.length;
for (int d1 = 0; d1 < d0; d1++) {
mostCurrent._dice[d1] = new clsgamedie();
}
}
mostCurrent._blank = new main._blankspace();
mostCurrent._tutorial = new clstutorial();
mostCurrent._diesize = 0;
mostCurrent._boardleft = 0;
mostCurrent._boardtop = 0;
mostCurrent._downx = 0f;
mostCurrent._downy = 0f;
return "";
}
public static String  _activity_create(boolean _firsttime) throws Exception{
int _i = 0;
ImageViewWrapper _iv = null;
mostCurrent._activity.LoadLayout("main",mostCurrent.activityBA);
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("New Game"),"mnuNewGame",(android.graphics.Bitmap)(Common.Null),Common.True);
mostCurrent._activity.AddMenuItem(BA.ObjectToCharSequence("Tutorial"),"mnuTutorial");
mostCurrent._activity.AddMenuItem(BA.ObjectToCharSequence("Options"),"mnuOptions");
mostCurrent._activity.AddMenuItem(BA.ObjectToCharSequence("Stats"),"mnuStats");
mostCurrent._activity.AddMenuItem(BA.ObjectToCharSequence("High Scores"),"mnuHighScores");
mostCurrent._activity.AddMenuItem(BA.ObjectToCharSequence("Achievements"),"mnuAchievements");
mostCurrent._activity.AddMenuItem(BA.ObjectToCharSequence("Leaderboards"),"mnuLeaderboards");
mostCurrent._activity.AddMenuItem(BA.ObjectToCharSequence("Upgrade"),"mnuUpgrade");
 // four dice and three 10dip gaps, with a 10dip margin, above the labels
mostCurrent._diesize = (int) (Common.Min(mostCurrent._activity.getWidth()-Common.DipToCurrent((int) (50)),mostCurrent._lblgamescore.getTop()-Common.DipToCurrent((int) (50)))/(double)4);
mostCurrent._boardleft = (int) ((mostCurrent._activity.getWidth()-4*mostCurrent._diesize-3*Common.DipToCurrent((int) (10)))/(double)2);
mostCurrent._boardtop = Common.DipToCurrent((int) (10));
// The face images are built for this die size before any die shows them.
starter._loadfaces2(mostCurrent._diesize);
for (_i = 0; _i <= 15; _i++) {
_iv = new ImageViewWrapper();
_iv.Initialize(mostCurrent.activityBA,"");
// Column is i % 4 and row the truncated i / 4, so die 6 starts in row 1, column 2.
mostCurrent._activity.AddView((android.view.View)(_iv.getObject()),_cellx((int) (_i%4)),_celly((int) (_i/(double)4)),mostCurrent._diesize,mostCurrent._diesize);
mostCurrent._dice[_i]._initialize(mostCurrent.activityBA,(int) (_i/(double)4),(int) (_i%4),_cellx((int) (_i%4)),_celly((int) (_i/(double)4)),_iv);
}
// The timer and the Play connection are static, so they are set up only on the first create in the
// process.
if (_firsttime) { 
_gametimer.Initialize(processBA,"gameTimer",(long) (1000));
_gpconnection._initialize(processBA,Common.True,Common.False,Common.False,main.getObject(),"gplay_Success","gplay_Error",Common.False,Common.False);
// Reconnects only when the saved Login option says the player was signed in.
if (starter._gameoptions._getlogin()) { 
_gpconnection._reconnect();};
};
// The tutorial comes first until a game has been completed.
if (starter._gamestats._getgamescompleted()==0) { 
_showtutorial();
}else {
_newgame();
};
return "";
}
/**
 * Pause stops the clock and resume adds the paused time back; both act only while a game is
 * running.
 */
public static String  _activity_pause(boolean _userclosed) throws Exception{
if (Common.Not(_gameover)) { 
starter._gamestats._setpaused(Common.False);
_gametimer.setEnabled(Common.False);
};
return "";
}
public static String  _activity_resume() throws Exception{
if (Common.Not(_gameover)) { 
starter._gamestats._accumulate_pausedtime();
_gametimer.setEnabled(Common.True);
};
return "";
}
public static int  _cellx(int _col) throws Exception{
// Column 2 with a 257 px die and left 11 at one pixel per dip: 11 + 2 * 267 = 545.
return (int) (mostCurrent._boardleft+_col*(mostCurrent._diesize+Common.DipToCurrent((int) (10))));
}
public static int  _celly(int _row) throws Exception{
return (int) (mostCurrent._boardtop+_row*(mostCurrent._diesize+Common.DipToCurrent((int) (10))));
}
/**
 * Puts every die back on its own cell, face row + 1, shown and with its own colour.
 */
public static String  _layboard() throws Exception{
int _i = 0;
clsgamedie _d = null;
for (_i = 0; _i <= 15; _i++) {
_d = mostCurrent._dice[_i];
// Re-initializing puts the die back on its home cell's row, column and position and reuses its
// existing view.
_d._initialize(mostCurrent.activityBA,(int) (_i/(double)4),(int) (_i%4),_cellx((int) (_i%4)),_celly((int) (_i/(double)4)),_d._getdieview());
_d._getdieview().setLeft(_d._getx());
_d._getdieview().setTop(_d._gety());
_d._getdieview().setVisible(Common.True);
_d._getdieview().setEnabled(Common.True);
// Every die in row 0 shows face 1 and row 3 shows face 4, so the laid board has every row
// complete.
_d._setdievalue((int) (_d._getrow()+1));
}
return "";
}
public static String  _hideblank(int _index) throws Exception{
mostCurrent._blank.Initialize();
mostCurrent._blank.index = _index;
mostCurrent._blank.col = mostCurrent._dice[_index]._getcol();
mostCurrent._blank.row = mostCurrent._dice[_index]._getrow();
mostCurrent._dice[_index]._getdieview().setVisible(Common.False);
return "";
}
public static String  _newgame() throws Exception{
int _i = 0;
int _shortface = 0;
int _slides = 0;
int _last = 0;
int _pick = 0;
int _n = 0;
int[] _candidates = null;
_removetutorial();
_layboard();
// Rnd(0, 16) picks 0 to 15, so any die may become the empty space.
_hideblank(Common.Rnd((int) (0),(int) (16)));
 // the hidden die's face is one short: the other dice of that face show the short colour
_shortface = mostCurrent._dice[mostCurrent._blank.index]._getdievalue();
for (_i = 0; _i <= 15; _i++) {
if (_i!=mostCurrent._blank.index && mostCurrent._dice[_i]._getdievalue()==_shortface) { 
mostCurrent._dice[_i]._setselected(Common.True);};
}
// Mode 0 gives 20 slides, mode 2 gives 150, and any other mode 60.
switch (starter._gameoptions._getgamemode()) {
case 0: {
_slides = (int) (20);
 break; }
case 2: {
_slides = (int) (150);
 break; }
default: {
_slides = (int) (60);
 break; }
}
 // random slides of the empty space, never straight back
_candidates = new int[4];
// The whole shuffle repeats while all four rows are still complete, so a game never starts solved.
do {
// -1 matches no die, so the first slide may pick any neighbour of the space.
_last = (int) (-1);
for (int _k = 1; _k <= _slides; _k++) {
_n = (int) (0);
for (_i = 0; _i <= 15; _i++) {
// The space has 2 to 4 neighbours, and leaving out the die just moved still leaves at least one,
// so n is never 0 and four slots suffice.
if (_i!=mostCurrent._blank.index && _i!=_last && _towardblank(_i)>=0) { 
_candidates[_n] = _i;
_n = (int) (_n+1);
 };
}
// Rnd(0, n) picks an index from 0 to n - 1.
_pick = _candidates[Common.Rnd((int) (0),_n)];
// Shuffle slides are not counted as moves.
_slide(_pick,_towardblank(_pick),Common.False);
_last = _pick;
}
} while (_checkrows()==4);
_moves = (int) (0);
_seconds = (int) (0);
_gameover = Common.False;
starter._gamestats._increment_started();
_updatelabels();
_gametimer.setEnabled(Common.True);
return "";
}
/**
 * The direction from the die to the empty space when they are side by side, or -1.
 */
public static int  _towardblank(int _index) throws Exception{
clsgamedie _d = null;
_d = mostCurrent._dice[_index];
// A die in row 2, column 1 with the space in row 2, column 0 gives left.
if (_d._getrow()==mostCurrent._blank.row) { 
if (_d._getcol()-1==mostCurrent._blank.col) { 
return starter._dir_left;};
if (_d._getcol()+1==mostCurrent._blank.col) { 
return starter._dir_right;};
};
if (_d._getcol()==mostCurrent._blank.col) { 
if (_d._getrow()-1==mostCurrent._blank.row) { 
return starter._dir_up;};
if (_d._getrow()+1==mostCurrent._blank.row) { 
return starter._dir_down;};
};
return (int) (-1);
}
/**
 * Slides the die into the empty space; the hidden die takes the die's old cell.
 */
public static String  _slide(int _index,int _motion,boolean _counted) throws Exception{
clsgamedie _hidden = null;
int _back = 0;
_hidden = mostCurrent._dice[mostCurrent._blank.index];
// Case numbers are positions in the list: left 0, right 1, up 2, and anything else takes the
// default.
switch (BA.switchObjectToInt(_motion,starter._dir_left,starter._dir_right,starter._dir_up,starter._dir_down)) {
case 0: {
_back = starter._dir_right;
 break; }
case 1: {
_back = starter._dir_left;
 break; }
case 2: {
_back = starter._dir_down;
 break; }
default: {
_back = starter._dir_up;
 break; }
}
// The die moves one cell toward the space and the hidden die one cell the other way, so the two
// swap cells.
mostCurrent._dice[_index]._move(_motion);
_hidden._move(_back);
// Only col and row follow the hidden die; index keeps naming it.
mostCurrent._blank.col = _hidden._getcol();
mostCurrent._blank.row = _hidden._getrow();
if (_counted) { 
_moves = (int) (_moves+1);
_updatelabels();
};
return "";
}
/**
 * A row whose dice all show one face is complete and shows the winning colour; a die in a row that
 * is not gets its own colour back. Returns the number of complete rows.
 */
public static int  _checkrows() throws Exception{
int _row = 0;
int _i = 0;
int _face = 0;
boolean _whole = false;
int _complete = 0;
clsgamedie _d = null;
_complete = (int) (0);
for (_row = 0; _row <= 3; _row++) {
// -1 means no face has been seen in this row yet. The row holding the space has only three dice to
// compare.
_face = (int) (-1);
_whole = Common.True;
for (_i = 0; _i <= 15; _i++) {
_d = mostCurrent._dice[_i];
if (_i!=mostCurrent._blank.index && _d._getrow()==_row) { 
if (_face==-1) { 
_face = _d._getdievalue();}
else if(_d._getdievalue()!=_face) { 
_whole = Common.False;};
};
}
// Second pass: colours change only for dice whose won state flips.
for (_i = 0; _i <= 15; _i++) {
_d = mostCurrent._dice[_i];
if (_i!=mostCurrent._blank.index && _d._getrow()==_row) { 
if (_whole && Common.Not(_d._iswon())) { 
_d._setwon(Common.True);}
else if(Common.Not(_whole) && _d._iswon()) { 
_d._setwon(Common.False);
// Selected dice have their short colour set again; the rest get the default colour.
if (_d._isselected()) { 
_d._setselected(Common.True);}
else {
_d._setcolor(starter._gameoptions._getdefaultcolor());};
};
};
}
if (_whole) { 
_complete = (int) (_complete+1);};
}
return _complete;
}
public static int  _dieat(float _x,float _y) throws Exception{
int _i = 0;
clsgamedie _d = null;
for (_i = 0; _i <= 15; _i++) {
_d = mostCurrent._dice[_i];
// Ranges are half-open, and the hidden die is skipped, so a touch on the space or in a gap returns
// -1.
if (_i!=mostCurrent._blank.index && _x>=_d._getx() && _x<_d._getx()+mostCurrent._diesize && _y>=_d._gety() && _y<_d._gety()+mostCurrent._diesize) { 
return _i;};
}
return (int) (-1);
}
public static String  _activity_touch(int _action,float _x,float _y) throws Exception{
int _index = 0;
float _dx = 0f;
float _dy = 0f;
int _motion = 0;
boolean _tap = false;
if (_action==ActivityWrapper.ACTION_DOWN) { 
mostCurrent._downx = _x;
mostCurrent._downy = _y;
return "";
};
// Only touch-up acts; moves in between are ignored.
if (_action!=ActivityWrapper.ACTION_UP) { 
return "";};
if (_intutorial) { 
// Tutorial step 0 takes no moves, and outside the tutorial a finished game takes none.
if (mostCurrent._tutorial._gettutorialstep()==0) { 
return "";};
}else if(_gameover) { 
return "";};
_index = _dieat(mostCurrent._downx,mostCurrent._downy);
if (_index<0) { 
return "";};
_dx = (float) (_x-mostCurrent._downx);
_dy = (float) (_y-mostCurrent._downy);
// Both offsets under 10dip count as a tap: dx 4, dy -6 at one pixel per dip is a tap.
_tap = Common.Abs(_dx)<Common.DipToCurrent((int) (10)) && Common.Abs(_dy)<Common.DipToCurrent((int) (10));
if (_tap) { 
// Taps move dice only when the tap-to-move option is on. The direction is then simply toward the
// space, or -1 if the die is not beside it.
if (Common.Not(starter._gameoptions._gettaptomove())) { 
return "";};
_motion = _towardblank(_index);
}else if(Common.Abs(_dx)>Common.Abs(_dy)) { 
_motion = (_dx<0) ? starter._dir_left : starter._dir_right;
}else {
_motion = (_dy<0) ? starter._dir_up : starter._dir_down;
};
// Either no direction, or a swipe that does not point from an adjacent die into the space.
if (_motion<0 || _motion!=_towardblank(_index)) { 
// The oops message appears only for swipes; a tap that cannot move is silent.
if (_intutorial && Common.Not(_tap)) { 
mostCurrent._tutorial._showoops();};
return "";
};
_slide(_index,_motion,Common.Not(_intutorial));
if (_checkrows()==4) { 
if (_intutorial) { 
_endtutorial();
}else {
_gameend();
};
};
return "";
}
public static String  _updatelabels() throws Exception{
mostCurrent._lblmoves.setText(BA.ObjectToCharSequence("Moves: "+BA.NumberToString(_moves)));
mostCurrent._lbltime.setText(BA.ObjectToCharSequence("Time: "+BA.NumberToString(_seconds)));
mostCurrent._lblgamescore.setText(BA.ObjectToCharSequence("Score: "+BA.NumberToString(_score())));
return "";
}
/**
 * Higher for fewer moves and less time, never below 0.
 */
public static int  _score() throws Exception{
// 30 moves in 95 s scores 1000 - 300 - 95 = 605; 60 moves in 500 s goes below zero and scores 0.
return (int) (Common.Max(0,1000-10*_moves-_seconds));
}
public static String  _gametimer_tick() throws Exception{
_seconds = (int) (_seconds+1);
_updatelabels();
return "";
}
public static String  _gameend() throws Exception{
int _score = 0;
String _msg = "";
_gameover = Common.True;
_gametimer.setEnabled(Common.False);
_score = _score();
starter._gamestats._increment_completed(_score,_moves);
_msg = "Score: "+BA.NumberToString(_score)+", moves: "+BA.NumberToString(_moves)+", time: "+BA.NumberToString(_seconds)+" s";
// _check_high_score gives a place index, and _placetext reads 99 as not placed; index 0 reads
// "place 1".
_msg = _msg+_placetext("score",starter._gamescores._check_high_score(_score,starter._board_score));
_msg = _msg+_placetext("moves",starter._gamescores._check_high_score(_moves,starter._board_moves));
_msg = _msg+_placetext("time",starter._gamescores._check_high_score(_seconds,starter._board_time));
Common.MsgboxAsync(BA.ObjectToCharSequence(_msg),BA.ObjectToCharSequence("Solved!"),mostCurrent.activityBA);
return "";
}
public static String  _placetext(String _board,int _rank) throws Exception{
if (_rank==99) { 
return "";};
return Common.CRLF+"Top ten "+_board+": place "+BA.NumberToString(_rank+1);
}
public static String  _showtutorial() throws Exception{
_removetutorial();
// Setting gameover keeps pause and resume from running the timer during the tutorial.
_gameover = Common.True;
_gametimer.setEnabled(Common.False);
_layboard();
mostCurrent._tutorial._initialize(mostCurrent.activityBA,mostCurrent._activity,mostCurrent._dice,mostCurrent._blank);
_intutorial = Common.True;
_moves = (int) (0);
_seconds = (int) (0);
_updatelabels();
// Applies the won colours to the rows of the laid board.
_checkrows();
return "";
}
public static String  _starttutorial() throws Exception{
mostCurrent._tutorial._advancestep();
mostCurrent._tutorial._removetextlabel();
mostCurrent._tutorial._showmessage("Swipe a die toward the empty space to slide it there. Make every row show one face: the shaded dice are one short, so their row keeps the empty space.",Common.DipToCurrent((int) (10)),_celly((int) (4)));
_placetutorialtext();
return "";
}
public static String  _endtutorial() throws Exception{
mostCurrent._tutorial._advancestep();
mostCurrent._tutorial._removetextlabel();
mostCurrent._tutorial._removeoopslabel();
mostCurrent._tutorial._showmessage("Well done! Every row shows one face. Tap New Game to play.",Common.DipToCurrent((int) (10)),_celly((int) (4)));
_placetutorialtext();
_intutorial = Common.False;
return "";
}
/**
 * The tutorial's text starts under the board; where it does not fit above the labels there, it
 * rises over the board's lower rows. Past the opening message a tap on it does nothing, so it
 * lets swipes through to the dice under it.
 */
public static String  _placetutorialtext() throws Exception{
anywheresoftware.b4j.object.JavaObject _jo = null;
// The top is the lower of the row under the board and 5dip above the score label, less the text's
// height.
mostCurrent._tutorial._textlabel.setTop((int) (Common.Min(_celly((int) (4)),mostCurrent._lblgamescore.getTop()-mostCurrent._tutorial._textlabel.getHeight()-Common.DipToCurrent((int) (5)))));
_jo = new anywheresoftware.b4j.object.JavaObject();
_jo.setObject((java.lang.Object)(mostCurrent._tutorial._textlabel.getObject()));
// Calls Android's setClickable(false) on the label's view through JavaObject.
_jo.RunMethod("setClickable",new Object[]{(Object)(Common.False)});
return "";
}
public static String  _removetutorial() throws Exception{
// Only an initialized tutorial has labels to remove; before the first tutorial this step is
// skipped.
if (mostCurrent._tutorial.IsInitialized()) { 
mostCurrent._tutorial._removetextlabel();
mostCurrent._tutorial._removeoopslabel();
};
_intutorial = Common.False;
return "";
}
public static String  _mnunewgame_click() throws Exception{
_newgame();
return "";
}
public static String  _mnututorial_click() throws Exception{
_showtutorial();
return "";
}
public static String  _mnuoptions_click() throws Exception{
Common.StartActivity(processBA,(Object)(options.getObject()));
return "";
}
public static String  _mnustats_click() throws Exception{
Common.StartActivity(processBA,(Object)(stats.getObject()));
return "";
}
public static String  _mnuhighscores_click() throws Exception{
Common.StartActivity(processBA,(Object)(highscores.getObject()));
return "";
}
public static String  _mnuupgrade_click() throws Exception{
Common.StartActivity(processBA,(Object)(purchase.getObject()));
return "";
}
public static String  _mnuachievements_click() throws Exception{
if (_gpconnection._issignedin()) { 
// The result code is starter's dialog constant, and the result reaches processBA through
// onActivityResult.
Utils.StartActivityForResult(mostCurrent.activityBA,starter._achievements.GetAchievementsIntent(),starter._achievements_dlg);
}else {
_offersignin();
};
return "";
}
public static String  _mnuleaderboards_click() throws Exception{
if (_gpconnection._issignedin()) { 
Utils.StartActivityForResult(mostCurrent.activityBA,starter._leaderboards.GetAllLeaderboardsIntent(),starter._leaderboards_dlg);
}else {
_offersignin();
};
return "";
}
public static void  _offersignin() throws Exception{
ResumableSub_offerSignIn rsub = new ResumableSub_offerSignIn(null);
rsub.resume(processBA, null);
}
/**
 * State 0 shows the dialog and returns, state 3 stores the button from msgbox_result, and state 1
 * reconnects on Sign in, then ends.
 */
public static class ResumableSub_offerSignIn extends BA.ResumableSub {
public ResumableSub_offerSignIn(main parent) {
this.parent = parent;
}
main parent;
Object _sf = null;
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_sf = Common.Msgbox2Async(BA.ObjectToCharSequence("Sign in to Google Play Games?"),BA.ObjectToCharSequence("Google Play"),"Sign in","","Cancel",Common.Null,mostCurrent.activityBA,Common.True);
Common.WaitFor("msgbox_result", processBA, this, _sf);
this.state = 3;
return;
case 3:
this.state = 1;
_result = (Integer) result[0];
continue;

case 1:
this.state = -1;
if (_result==Common.DialogResponse.POSITIVE) { 
_gpconnection._reconnect();};
continue;

default:
continue;
            }
        }
    }
}
/**
 * What 0 signs in, 1 signs out, 2 only connects; the Login setting follows sign-in and sign-out.
 */
public static String  _gplay_success(byte _what) throws Exception{
if (_what==_gpconnection._success_signin) { 
starter._gameoptions._setlogin(Common.True);
// The Login setting is written straight away, so the next first create knows whether to reconnect.
starter._gameoptions._write_options();
}else if(_what==_gpconnection._success_signout) { 
starter._gameoptions._setlogin(Common.False);
starter._gameoptions._write_options();
};
return "";
}
public static String  _gplay_error(clsconnection._typerror _err) throws Exception{
// The error's message is shown in a short toast.
Common.ToastMessageShow(BA.ObjectToCharSequence(_err.Msg),Common.False);
return "";
}
/**
 * Shows the consent form when the consent state is still unknown and the request comes from the
 * EEA or an unknown place.
 */
public static String  _consentstateavailable(boolean _value) throws Exception{
if ((starter._consent.getConsentState()).equals("UNKNOWN") && starter._consent.getIsRequestLocationInEeaOrUnknown()) { 
starter._consent.ShowConsentForm(mostCurrent.activityBA,"",Common.True,Common.True,Common.False);
};
return "";
}
public static String  _consent_formresult(boolean _success,boolean _userprefersadfree) throws Exception{
// The new consent state is only logged.
Common.LogImpl("","Consent state: "+starter._consent.getConsentState(),0);
return "";
}
}
