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
import anywheresoftware.b4a.objects.ServiceHelper;

import java.util.ArrayList;

public class highscores extends Activity implements B4AActivity{
	public static highscores mostCurrent;
	static boolean afterFirstLayout;
	static boolean isFirst = true;
	BALayout layout;
	public static BA processBA;
	BA activityBA;
    ActivityWrapper _activity;
    ArrayList<B4AMenuItem> menuItems;
	public static Class<?> getObject() {
		return highscores.class;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        mostCurrent = this;
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "com.solrovik.diceslide", "com.solrovik.diceslide.highscores");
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
		activityBA = new BA(this, layout, processBA, "com.solrovik.diceslide", "com.solrovik.diceslide.highscores");
        main.initializeProcessGlobals();
        initializeGlobals();
        _activity = new ActivityWrapper();
        _activity.Initialize(activityBA, "activity");
        BA.LogInfo("** Activity (highscores) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		if (this != mostCurrent)
			return;
        afterFirstLayout = true;
		processBA.setActivityPaused(false);
		BA.LogInfo("** Activity (highscores) Resume **");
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
		BA.LogInfo("** Activity (highscores) Pause, UserClosed = " + isFinishing() + " **");
        processBA.raiseEvent2(null, true, "activity_pause", false, isFinishing());
        processBA.setActivityPaused(true);
	}
	@Override
	public void onResume() {
		super.onResume();
        mostCurrent = this;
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
public main _main = null;
public starter _starter = null;
public static String  _process_globals() throws Exception{
return "";
}
public static String  _globals() throws Exception{
return "";
}
public static String  _activity_create(boolean _firsttime) throws Exception{
mostCurrent._activity.LoadLayout("highscores",mostCurrent.activityBA);
return "";
}
}
