/*
 * Runs the settings screen, where the player sets the game mode, tap-to-move, sign-in and the
 * player name, and each change goes straight to starter's shared game options. The activity waits
 * until its layout has a width, then builds its BA context and raises globals, activity_create and
 * activity_resume in that order. The static event subs all act on the instance held in
 * mostCurrent. A new mode also reloads starter's scores and stats for that mode, and the options
 * are written out when the screen pauses.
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
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.CompoundButtonWrapper;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.SpinnerWrapper;

import java.util.ArrayList;

public class options extends Activity implements B4AActivity{
	/**
	 * The instance the static event subs act on. onCreate and onResume set it, and the lifecycle
	 * steps of any other instance return early.
	 */
	public static options mostCurrent;
	static boolean afterFirstLayout;
	/**
	 * Passed to activity_create as the first-time flag. It is cleared after the first create in
	 * this process.
	 */
	static boolean isFirst = true;
	BALayout layout;
	public static BA processBA;
	BA activityBA;
    ActivityWrapper _activity;
    ArrayList<B4AMenuItem> menuItems;
	public static Class<?> getObject() {
		return options.class;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        mostCurrent = this;
		// processBA is static, so it is built and its subs are loaded once per process; later
		// instances reuse it.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "com.solrovik.diceslide", "com.solrovik.diceslide.options");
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
			// A width of 0 means the view has not been laid out yet, so this checks again every 5
			// ms until the layout has a size.
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler().postDelayed(this, 5);
				return;
			}
			mostCurrent.afterFirstLayout();
		}
	}
	private void afterFirstLayout() {
        // Another instance may have become current while this one waited; in that case this one
        // does nothing.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "com.solrovik.diceslide", "com.solrovik.diceslide.options");
        main.initializeProcessGlobals();
        initializeGlobals();
        _activity = new ActivityWrapper();
        _activity.Initialize(activityBA, "activity");
        BA.LogInfo("** Activity (options) Create, isFirst = " + isFirst + " **");
        // The globals event above has to come first, because it gives each view field the fresh
        // wrapper that activity_create then uses.
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// This is checked again because another instance may have taken over while activity_create
		// ran.
		if (this != mostCurrent)
			return;
        afterFirstLayout = true;
		processBA.setActivityPaused(false);
		BA.LogInfo("** Activity (options) Resume **");
	    processBA.raiseEvent(null, "activity_resume");
        // Menu items added during activity_create reach the menu only when onCreateOptionsMenu
        // runs again.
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
			// Item ids start at 1 and follow the add order. With no items the method has already
			// returned false, so no menu shows.
			MenuItem mi = menu.add(0, i + 1, i, bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
			if (bmi.addToBar)
				mi.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
			mi.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
				public boolean onMenuItemClick(MenuItem item) {
					// The click raises the item's event name in lower case plus _click, so an item
					// named mnuBackup calls a sub named mnubackup_click.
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
        // There is nothing to pause before activity_create has run, or when another instance is
        // current.
        if (_activity == null || this != mostCurrent)
			return;
		BA.LogInfo("** Activity (options) Pause, UserClosed = " + isFinishing() + " **");
        // isFinishing is passed as UserClosed, so activity_pause learns whether the screen is
        // closing for good.
        processBA.raiseEvent2(null, true, "activity_pause", false, isFinishing());
        processBA.setActivityPaused(true);
	}
	@Override
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        // Before the first layout, afterFirstLayout raises the first resume itself, so skipping it
        // here stops the event from firing twice.
        if (activityBA != null && afterFirstLayout) {
			processBA.setActivityPaused(false);
			BA.LogInfo("** Activity (options) Resume **");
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
public CompoundButtonWrapper.CheckBoxWrapper _chktaptomove = null;
public SpinnerWrapper _spnmode = null;
public CompoundButtonWrapper.CheckBoxWrapper _chklogin = null;
public ButtonWrapper _btnname = null;
public PanelWrapper _pnlname = null;
public EditTextWrapper _txtname = null;
public ButtonWrapper _btnok = null;
public main _main = null;
public starter _starter = null;
public static String  _process_globals() throws Exception{
return "";
}
public static String  _globals() throws Exception{
mostCurrent._chktaptomove = new CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._spnmode = new SpinnerWrapper();
mostCurrent._chklogin = new CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._btnname = new ButtonWrapper();
mostCurrent._pnlname = new PanelWrapper();
mostCurrent._txtname = new EditTextWrapper();
mostCurrent._btnok = new ButtonWrapper();
return "";
}
public static String  _activity_create(boolean _firsttime) throws Exception{
// The entries are added as Easy, Standard, Hard, so a spinner position is the mode number 0 to 2
// that _getgamemode returns and _setgamemode takes.
mostCurrent._activity.LoadLayout("prefs",mostCurrent.activityBA);
mostCurrent._spnmode.Add("Easy");
mostCurrent._spnmode.Add("Standard");
mostCurrent._spnmode.Add("Hard");
mostCurrent._spnmode.setSelectedIndex(starter._gameoptions._getgamemode());
mostCurrent._chktaptomove.setChecked(starter._gameoptions._gettaptomove());
mostCurrent._chklogin.setChecked(starter._gameoptions._getlogin());
_shownamebutton();
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
// Writing the options here means a change made on this screen is stored once the screen is left.
starter._gameoptions._write_options();
return "";
}
public static String  _shownamebutton() throws Exception{
mostCurrent._btnname.setText(BA.ObjectToCharSequence("Player name: "+starter._gameoptions._getplayername()));
return "";
}
public static String  _chktaptomove_checkedchange(boolean _checked) throws Exception{
starter._gameoptions._settaptomove(_checked);
return "";
}
public static String  _spnmode_itemclick(int _position,Object _value) throws Exception{
// Picking the mode already in force returns without reloading the scores or stats.
if (_position==starter._gameoptions._getgamemode()) { 
return "";};
starter._gameoptions._setgamemode(_position);
 // the new mode's top ten and stats replace the old mode's; read_stats keeps the maps when the
 // mode has no file yet, so they are reset first
starter._gamescores._init_map();
starter._gamescores._read_scores();
starter._gamestats._init_stats();
starter._gamestats._read_stats();
return "";
}
/**
 * The box stores Login itself, as main is paused behind this screen and its gplay_success is not
 * called; a box that already matches it (as when the screen opens) does nothing. Sign-out needs a
 * connection to sign out of.
 */
public static String  _chklogin_checkedchange(boolean _checked) throws Exception{
if (_checked==starter._gameoptions._getlogin()) { 
return "";};
starter._gameoptions._setlogin(_checked);
if (_checked) { 
main._gpconnection._reconnect();
}else if(main._gpconnection._isconnected()) { 
main._gpconnection._signout();
};
return "";
}
public static String  _btnname_click() throws Exception{
// Each click initializes the panel again and lays it over the whole activity, at 100% of the width
// and height, in white with alpha 235, so the settings behind it still show faintly.
mostCurrent._pnlname.Initialize(mostCurrent.activityBA,"pnlName");
mostCurrent._pnlname.setColor(Common.Colors.ARGB((int) (235),(int) (255),(int) (255),(int) (255)));
mostCurrent._activity.AddView((android.view.View)(mostCurrent._pnlname.getObject()),(int) (0),(int) (0),Common.PerXToCurrent((float) (100),mostCurrent.activityBA),Common.PerYToCurrent((float) (100),mostCurrent.activityBA));
mostCurrent._pnlname.LoadLayout("username",mostCurrent.activityBA);
// If the stored name is Not Set, the box stays as the layout loads it; any other name is put in
// the box for editing.
if ((starter._gameoptions._getplayername()).equals("Not Set")==false) { 
mostCurrent._txtname.setText(BA.ObjectToCharSequence(starter._gameoptions._getplayername()));};
return "";
}
public static String  _pnlname_click() throws Exception{
 // takes the taps, so the settings under the panel don't get them
return "";
}
public static String  _btnok_click() throws Exception{
String _name = "";
// Spaces around the name are dropped, so "  Ann " is stored as "Ann", and a name made only of
// spaces counts as empty.
_name = mostCurrent._txtname.getText().trim();
 // top-ten entries are stored as name:date:score, so a name with ':' is refused too
if ((_name).equals("") || _name.contains(":")) { 
// A refused name leaves the panel open with the text as it was typed.
return "";};
starter._gameoptions._setplayername(_name);
_shownamebutton();
// Only an accepted name closes the panel, and by then the button already shows the new name.
mostCurrent._pnlname.RemoveView();
return "";
}
}
