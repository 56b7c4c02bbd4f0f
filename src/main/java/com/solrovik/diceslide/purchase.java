/*
 * Runs the upgrade screen, which explains the ad-free upgrade and offers Buy and Restore. Its
 * lifecycle waits for a laid-out view, then raises globals, activity_create and activity_resume on
 * the instance in mostCurrent. Buy runs as a resumable sub: it waits for starter's billing client
 * to connect, then launches the billing flow. The store's answer arrives later in
 * purchaseCompleted. Restore is handed wholly to starter.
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
import anywheresoftware.b4a.objects.BillingClientWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;

import java.util.ArrayList;

public class purchase extends Activity implements B4AActivity{
	/**
	 * The current instance, whose fields every static sub reads; onCreate and onResume set it.
	 */
	public static purchase mostCurrent;
	static boolean afterFirstLayout;
	static boolean isFirst = true;
	BALayout layout;
	/**
	 * Shared by all instances of this screen in the process; the event subs and the billing wait
	 * run on it.
	 */
	public static BA processBA;
	BA activityBA;
    ActivityWrapper _activity;
    ArrayList<B4AMenuItem> menuItems;
	public static Class<?> getObject() {
		return purchase.class;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        mostCurrent = this;
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "com.solrovik.diceslide", "com.solrovik.diceslide.purchase");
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
			// A width of 0 means there has been no layout pass yet, so this retries every 5 ms
			// until the layout has a size.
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
		activityBA = new BA(this, layout, processBA, "com.solrovik.diceslide", "com.solrovik.diceslide.purchase");
        main.initializeProcessGlobals();
        initializeGlobals();
        _activity = new ActivityWrapper();
        _activity.Initialize(activityBA, "activity");
        BA.LogInfo("** Activity (purchase) Create, isFirst = " + isFirst + " **");
        // isFirst is true only for the first create in this process, and is cleared just below.
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// This is checked again after activity_create, in case another instance took over
		// meanwhile.
		if (this != mostCurrent)
			return;
        afterFirstLayout = true;
		processBA.setActivityPaused(false);
		BA.LogInfo("** Activity (purchase) Resume **");
	    processBA.raiseEvent(null, "activity_resume");
        // Rebuilds the options menu so that any items added in activity_create appear.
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
        // There is nothing to pause before activity_create has run, or for an instance that is not
        // current.
        if (_activity == null || this != mostCurrent)
			return;
		BA.LogInfo("** Activity (purchase) Pause, UserClosed = " + isFinishing() + " **");
        // UserClosed is isFinishing, which is true when the screen is closing rather than going to
        // the background.
        processBA.raiseEvent2(null, true, "activity_pause", false, isFinishing());
        processBA.setActivityPaused(true);
	}
	@Override
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        // Until the first layout, afterFirstLayout raises activity_resume itself; skipping it here
        // keeps it from firing twice.
        if (activityBA != null && afterFirstLayout) {
			processBA.setActivityPaused(false);
			BA.LogInfo("** Activity (purchase) Resume **");
			processBA.raiseEvent(null, "activity_resume");
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results of activities started from here are passed to processBA, so its subs can receive
		// them.
		processBA.onActivityResult(requestCode, resultCode, data);
	}
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}

public Common __c = null;
public main _main = null;
public starter _starter = null;
public LabelWrapper _lblinfo = null;
public ButtonWrapper _btnbuy = null;
public ButtonWrapper _btnrestore = null;
public static String  _process_globals() throws Exception{
return "";
}
public static String  _globals() throws Exception{
mostCurrent._lblinfo = new LabelWrapper();
mostCurrent._btnbuy = new ButtonWrapper();
mostCurrent._btnrestore = new ButtonWrapper();
return "";
}
/**
 * The billing answer to a purchase: a successful one hands its purchases on, as Restore does.
 */
public static String  _purchasecompleted(anywheresoftware.b4a.objects.BillingClientWrapper.BillingResultWrapper _result,anywheresoftware.b4a.objects.collections.List _purchases) throws Exception{
// Only a successful result's purchases are passed on; any other result gives the same toast, and
// its list goes unused.
if (_result.getIsSuccess()) { 
starter._purchasesqueryproxy(_purchases);
}else {
Common.ToastMessageShow(BA.ObjectToCharSequence("Nothing was bought."),Common.False);
};
return "";
}
public static String  _activity_create(boolean _firsttime) throws Exception{
mostCurrent._activity.LoadLayout("purchase",mostCurrent.activityBA);
// The text is two paragraphs, joined by a pair of CRLFs.
mostCurrent._lblinfo.setText(BA.ObjectToCharSequence("The upgrade turns ads off: with it, the game no longer asks for your ad consent when it starts."+Common.CRLF+Common.CRLF+"Restore brings back an upgrade bought before."));
return "";
}
public static void  _btnbuy_click() throws Exception{
// Starts the buy sequence with no parent instance, since it reads only static state such as
// processBA and starter._billing.
ResumableSub_btnBuy_Click rsub = new ResumableSub_btnBuy_Click(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_btnBuy_Click extends BA.ResumableSub {
public ResumableSub_btnBuy_Click(purchase parent) {
this.parent = parent;
}
purchase parent;
BillingClientWrapper.BillingResultWrapper _result = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    // Each call to resume runs from the saved state until it has to wait. State 0 starts the
    // connection and returns as state 5. The connection event resumes the sub in state 5. State 1
    // finishes and sets -1, so any later call returns at once.
    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
// The wait is tied to the object ConnectIfNeeded returns. Its billing_connected event resumes this
// sub, with the connection result as result[0].
Common.WaitFor("billing_connected", processBA, this, (Object)(starter._billing.ConnectIfNeeded(processBA)));
this.state = 5;
return;
case 5:
this.state = 1;
_result = (BillingClientWrapper.BillingResultWrapper) result[0];
continue;

case 1:
this.state = -1;
 // the answer comes back through starter's billing_PurchasesUpdated to purchaseCompleted
if (_result.getIsSuccess()) { 
// _result is reused: after a good connection it holds the launch result. That way the single check
// below shows the toast whether the connection or the launch failed.
_result = starter._billing.LaunchBillingFlow(processBA,"");};
if (Common.Not(_result.getIsSuccess())) { 
Common.ToastMessageShow(BA.ObjectToCharSequence("The store is not available."),Common.False);};
continue;

default:
continue;
            }
        }
    }
}
public static String  _btnrestore_click() throws Exception{
starter._restorepurchases();
return "";
}
}
