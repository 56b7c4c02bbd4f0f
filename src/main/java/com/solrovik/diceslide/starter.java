/*
 * Runs the app's process-wide background service: it builds the shared BA runtime once per
 * process, routes Android service callbacks into named event subs such as service_create and
 * service_start, and holds the static globals that other modules read. On creation,
 * _service_create initializes analytics, crash reporting, the Play Games wrappers, and the stored
 * options and stats, then starts billing. Billing and consent work run as resumable state machines
 * that pause at WaitFor or Sleep and continue when the matching event fires. restorePurchases
 * connects, queries in-app purchases and hands them to purchasesQueryProxy, which sets and saves
 * the no-ads option.
 */
package com.solrovik.diceslide;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.admobwrapper.ConsentManager;
import anywheresoftware.b4a.agraham.reflection.Reflection;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4AException;
import anywheresoftware.b4a.objects.BillingClientWrapper;
import anywheresoftware.b4a.objects.FirebaseAnalyticsWrapper;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.RuntimePermissions;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.phone.PackageManagerWrapper;
import anywheresoftware.b4j.object.JavaObject;

import com.android.billingclient.api.Purchase;

import flm.b4a.googleplay.AchievementWrapper;
import flm.b4a.googleplay.AchievementsWrapper;
import flm.b4a.googleplay.LeaderboardsWrapper;
import flm.b4a.googleplay.Utils;

import java.lang.reflect.Method;

public class starter extends Service{
    /**
     * Turns any broadcast aimed at this receiver into a start of the starter service, so the
     * broadcast is handled through the service's normal start path.
     */
    public static class starter_BR extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            BA.LogInfo("** Receiver (starter) OnReceive **");
            android.content.Intent in = new android.content.Intent(context, starter.class);
            // A null broadcast intent still starts the service, just without the wrapped intent
            // extra.
            if (intent != null)
                in.putExtra("b4a_internal_intent", intent);
            ServiceHelper.StarterHelper.startServiceFromReceiver (context, in, true, BA.class);
        }

    }
    /**
     * Set on every onCreate; the resumable subs and billing callbacks reach the main and purchase
     * module objects through this instance.
     */
    static starter mostCurrent;
	/**
	 * Created only by the first onCreate in the process and reused by later service instances, so
	 * process globals survive a service restart.
	 */
	public static BA processBA;
    private ServiceHelper _service;
    @SuppressWarnings("unused")
    public static Class<?> getObject() {
		return starter.class;
	}
	@Override
	public void onCreate() {
        super.onCreate();
        mostCurrent = this;
        if (processBA == null) {
		    processBA = new BA(this, null, null, "com.solrovik.diceslide", "com.solrovik.diceslide.starter");
			if (BA.isShellModeRuntimeCheck(processBA)) {
				processBA.raiseEvent2(null, true, "SHELL", false);
			}
            try {
                // Any reflection failure is rethrown unchecked, which aborts service creation
                // before the subs are registered.
                Class<?> mainClass = Class.forName(BA.applicationContext.getPackageName() + ".main");
                mainClass.getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
					throw new RuntimeException(e);
            }
            // Registers this class's subs by name; handleStart later looks up "service_start" in
            // this table.
            processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
        }
        _service = new ServiceHelper(this);
        // Points the shared runtime at the current instance, which may differ from the one that
        // created processBA.
        processBA.service = this;
        
        if (BA.isShellModeRuntimeCheck(processBA)) {
			processBA.raiseEvent2(null, true, "CREATE", true, "com.solrovik.diceslide.starter", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
		}
        processBA.setActivityPaused(false);
        BA.LogInfo("*** Service (starter) Create ***");
        // Dispatches to _service_create, which does the app-level setup.
        processBA.raiseEvent(null, "service_create");
        processBA.runHook("oncreate", this, null);
        ServiceHelper.StarterHelper.runWaitForLayouts();
    }
		@Override
	public void onStart(android.content.Intent intent, int startId) {
		// The legacy start callback reuses the modern path with flags and startId both 0.
		onStartCommand(intent, 0, 0);
    }
    @Override
    public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
    	// If the helper declines to run the start now, the work is queued until layouts finish;
    	// that queued runnable raises service_create again before handling the start and then
    	// clears its wait entry.
    	if (!ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
            public void run() {
                handleStart(intent);
            }}))
			ServiceHelper.StarterHelper.addWaitForLayout (new Runnable() {
				public void run() {
                    processBA.setActivityPaused(false);
                    BA.LogInfo("** Service (starter) Create **");
                    processBA.raiseEvent(null, "service_create");
					handleStart(intent);
                    ServiceHelper.StarterHelper.removeWaitForLayout();
				}
			});
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		// The system is not asked to recreate this service on its own after killing it.
		return android.app.Service.START_NOT_STICKY;
    }
    @Override
    public void onTaskRemoved(android.content.Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        processBA.raiseEvent(null, "service_taskremoved");
        
    }
    private void handleStart(android.content.Intent intent) {
    	BA.LogInfo("** Service (starter) Start **");
    	// The start sub is optional; if none is registered, starting the service only logs.
    	Method startEvent = processBA.htSubs.get("service_start");
    	if (startEvent != null) {
    		// _service_start declares an IntentWrapper parameter, so here the starting intent is
    		// unwrapped and passed in.
    		if (startEvent.getParameterTypes().length > 0) {
    			IntentWrapper iw = ServiceHelper.StarterHelper.handleStartIntent(intent, _service, processBA);
    			processBA.raiseEvent(null, "service_start", iw);
    		}
    		else {
    			processBA.raiseEvent(null, "service_start");
    		}
    	}
    }
	
	@Override
	public void onDestroy() {
        super.onDestroy();
        // service_destroy is not raised here, so _service_destroy does not run from this callback.
        BA.LogInfo("** Service (starter) Destroy (ignored)**");
    }
    @Override
    public IBinder onBind(android.content.Intent intent) {
		// Binding is not supported; the service is only started.
		return null;
	}
public Common __c = null;
/**
 * Filled by _process_globals from main.decodeString; the other decodedtext fields follow the same
 * pattern.
 */
public static String _decodedtext1 = "";
public static FirebaseAnalyticsWrapper _analytics = null;
public static crashlytics _crashlytics = null;
public static clsoptions _gameoptions = null;
public static clsstats _gamestats = null;
public static clsscores _gamescores = null;
public static boolean _statusflag1 = false;
public static boolean _statusflag2 = false;
public static String[] _textlist1 = null;
public static int _count = 0;
public static RuntimePermissions _permissions = null;
/**
 * Six die-face bitmaps; index 0 holds face 1 and index 5 holds face 6.
 */
public static CanvasWrapper.BitmapWrapper[] _faces = null;
public static boolean _playflag1 = false;
/**
 * _board_score, _board_moves and _board_time are set to the distinct codes 0, 1 and 2 in
 * _process_globals.
 */
public static int _board_score = 0;
public static int _board_moves = 0;
public static int _board_time = 0;
public static boolean _playflag2 = false;
public static String _achievements_dlg = "";
public static String _leaderboards_dlg = "";
/**
 * Starts as a zero-length array in _process_globals.
 */
public static AchievementWrapper[] _achievementlist = null;
public static Utils _playutils = null;
public static LeaderboardsWrapper _leaderboards = null;
public static AchievementsWrapper _achievements = null;
public static String[] _textlist2 = null;
public static String[] _textlist3 = null;
public static String[] _textlist4 = null;
public static String _decodedtext2 = "";
public static String _decodedtext3 = "";
public static String _decodedtext4 = "";
public static String _decodedtext5 = "";
public static String _decodedtext6 = "";
public static String _decodedtext7 = "";
public static String _decodedtext8 = "";
public static String _decodedtext9 = "";
public static String _decodedtext10 = "";
public static String _decodedtext11 = "";
public static String _decodedtext12 = "";
public static String _decodedtext13 = "";
public static String _decodedtext14 = "";
public static String _decodedtext15 = "";
public static String _decodedtext16 = "";
public static String _decodedtext17 = "";
public static String _decodedtext18 = "";
public static String _decodedtext19 = "";
public static String _decodedtext20 = "";
public static String _decodedtext21 = "";
public static String _decodedtext22 = "";
public static String _decodedtext23 = "";
public static String _decodedtext24 = "";
public static String _decodedtext25 = "";
public static String _decodedtext26 = "";
public static String _decodedtext27 = "";
public static String _decodedtext28 = "";
public static String _decodedtext29 = "";
public static BillingClientWrapper _billing = null;
public static boolean _billingflag1 = false;
public static boolean _billingflag2 = false;
/**
 * Four distinct direction codes, 0 to 3, assigned in _process_globals.
 */
public static int _dir_left = 0;
public static int _dir_right = 0;
public static int _dir_up = 0;
public static int _dir_down = 0;
public static ConsentManager _consent = null;
/**
 * Instance fields, read by the static code through mostCurrent rather than assigned in this class.
 */
public main _main = null;
public options _options = null;
public stats _stats = null;
public highscores _highscores = null;
public purchase _purchase = null;
public static boolean _application_error(B4AException _error,String _stacktrace) throws Exception{
return true;
}
public static void _billing_acknowledgecompleted(BillingClientWrapper.BillingResultWrapper _result) throws Exception{
}
public static void  _billing_connected(BillingClientWrapper.BillingResultWrapper _result) throws Exception{
}
public static String  _billing_consumecompleted(BillingClientWrapper.BillingResultWrapper _result) throws Exception{
// A failed consume returns without logging anything.
if (_result.getIsSuccess()) { 
Common.LogImpl("","Purchase consumed",0);};
return "";
}
public static void _billing_purchasesquerycompleted(BillingClientWrapper.BillingResultWrapper _result,List _purchases) throws Exception{
}
/**
 * Forwards the billing result and purchase list, through a delayed call, to the purchase module's
 * purchaseCompleted sub.
 */
public static String  _billing_purchasesupdated(BillingClientWrapper.BillingResultWrapper _result,List _purchases) throws Exception{
// The purchase activity handles the result.
Common.CallSubDelayed3(processBA,(Object)(starter.mostCurrent._purchase.getObject()),"purchaseCompleted",(Object)(_result),(Object)(_purchases));
return "";
}
public static void  _consent_infoupdated(boolean _success) throws Exception{
}
public static String  _get_version() throws Exception{
// Reads the package name from BA's static field by reflection and returns that package's version
// name.
return new PackageManagerWrapper().GetVersionName(BA.ObjectToString(new Reflection().GetStaticField("anywheresoftware.b4a.BA","packageName")));
}
public static void  _getconsent() throws Exception{
// A null parent is fine because the state machine touches only static members.
ResumableSub_getConsent rsub = new ResumableSub_getConsent(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_getConsent extends BA.ResumableSub {
public ResumableSub_getConsent(starter parent) {
this.parent = parent;
}
starter parent;
boolean _success = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        // Each case is one step; a case that must wait sets the state to resume at, registers a
        // WaitFor or Sleep and returns, and a later resume call re-enters the loop at that state.
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_consent.Initialize(processBA,"consent");
_consent.RequestInfoUpdate(Common.ArrayToList(new Object[]{""}));
// Execution pauses until consent_infoupdated fires; state 9 then reads its success flag.
Common.WaitFor("consent_infoupdated", processBA, this, null);
this.state = 9;
return;
case 9:
this.state = 1;
// result[0] is the boolean argument of consent_infoupdated.
_success = (Boolean) result[0];
continue;

case 1:
this.state = 4;
// On failure the last exception is logged, but the flow still reaches the state logging and the
// notification to main.
if (!_success) { 
this.state = 3;
}
continue;

case 3:
this.state = 4;
Common.LogImpl("","Error getting consent state: "+Common.SmartStringFormatter("",Common.LastException(processBA).getObject()),0);
continue;

case 4:
this.state = 5;
Common.LogImpl("","Consent state: "+Common.SmartStringFormatter("",_consent.getConsentState()),0);
Common.LogImpl("",""+BA.ObjectToString(_consent.getIsRequestLocationInEeaOrUnknown()),0);
continue;

case 5:
// Wait until the main activity is in the foreground.
this.state = 8;
// Polls rather than waiting on an event: while main is paused, state 7 sleeps and returns to this
// check.
if (Common.IsPaused(processBA,starter.mostCurrent._main.getObject())) { 
this.state = 7;
}
continue;

case 7:
this.state = 5;
// Waits 100 ms between checks.
Common.Sleep(processBA,this,(int) (100));
this.state = 10;
return;
case 10:
this.state = 5;
continue;

case 8:
this.state = -1;
// This path always passes false to ConsentStateAvailable, whatever the consent state was.
Common.CallSubDelayed2(processBA,starter.mostCurrent._main.getObject(),"ConsentStateAvailable",(Object)(false));
continue;

default:
continue;
            }
        }
    }
}
public static String  _loadfaces2(int _size) throws Exception{
Common.LogImpl("","Loading Faces",0);
// Loads faces 1 to 6; for example _i = 3 reads "3-transparent.png" from assets into _faces[2].
for (int _i = 1; _i <= 6; _i++) {
// Each face is resized to fit a _size by _size square with its aspect kept; _faces must already
// hold bitmap wrappers from _process_globals.
_faces[_i - 1].Initialize3((android.graphics.Bitmap)(Common.LoadBitmapResize(File.getDirAssets(),Common.SmartStringFormatter("",(Object)(_i))+"-transparent.png",_size,_size,true).getObject()));
}
Common.LogImpl("",BA.NumberToString(_faces[0].getWidth()),0);
return "";
}
public static String  _logmemory() throws Exception{
Reflection _r = null;
_r = new Reflection();
_r.Target = _r.RunStaticMethod("java.lang.Runtime","getRuntime",(Object[])(Common.Null),(String[])(Common.Null));
// Divides bytes by 1048576 to log MiB; for example 268435456 bytes logs 256.
Common.LogImpl("","Free Memory = "+BA.NumberToString(BA.ObjectToNumber(_r.RunMethod("freeMemory"))/(double)1048576)+"",0);
Common.LogImpl("","Max Memory = "+BA.NumberToString(BA.ObjectToNumber(_r.RunMethod("maxMemory"))/(double)1048576)+"",0);
return "";
}
public static String  _process_globals() throws Exception{
// Process globals are reset here to their starting values; later reads depend on this having run.
_decodedtext1 = main.decodeString(new byte[]{}, 364880);
_analytics = new FirebaseAnalyticsWrapper();
_crashlytics = new crashlytics();
_gameoptions = new clsoptions();
_gamestats = new clsstats();
_gamescores = new clsscores();
_statusflag1 = false;
_statusflag2 = false;
_textlist1 = new String[]{};
_count = 0;
_permissions = new RuntimePermissions();
// Each slot gets an empty bitmap wrapper so _loadfaces2 can call Initialize3 on it.
_faces = new CanvasWrapper.BitmapWrapper[6];
{
int d0 = _faces.length;
for (int d1 = 0; d1 < d0; d1++) {
_faces[d1] = new CanvasWrapper.BitmapWrapper();
}
}
_playflag1 = false;
_board_score = 0;
_board_moves = 1;
_board_time = 2;
_playflag2 = false;
_achievements_dlg = main.decodeString(new byte[]{}, 785288);
_leaderboards_dlg = main.decodeString(new byte[]{}, 641394);
// With length zero, the loop below does nothing.
_achievementlist = new AchievementWrapper[0];
{
int d0 = _achievementlist.length;
for (int d1 = 0; d1 < d0; d1++) {
_achievementlist[d1] = new AchievementWrapper();
}
}
_playutils = new Utils();
_leaderboards = new LeaderboardsWrapper();
_achievements = new AchievementsWrapper();
_textlist2 = new String[]{};
_textlist3 = new String[]{};
_textlist4 = new String[]{};
_decodedtext2 = main.decodeString(new byte[]{}, 965103);
_decodedtext3 = main.decodeString(new byte[]{}, 148584);
_decodedtext4 = main.decodeString(new byte[]{}, 368979);
_decodedtext5 = main.decodeString(new byte[]{}, 794972);
_decodedtext6 = main.decodeString(new byte[]{}, 862341);
_decodedtext7 = main.decodeString(new byte[]{}, 591252);
_decodedtext8 = main.decodeString(new byte[]{}, 593027);
_decodedtext9 = main.decodeString(new byte[]{}, 250390);
_decodedtext10 = main.decodeString(new byte[]{}, 612795);
_decodedtext11 = main.decodeString(new byte[]{}, 148828);
_decodedtext12 = main.decodeString(new byte[]{}, 28738);
_decodedtext13 = main.decodeString(new byte[]{}, 705958);
_decodedtext14 = main.decodeString(new byte[]{}, 190660);
_decodedtext15 = main.decodeString(new byte[]{}, 31125);
_decodedtext16 = main.decodeString(new byte[]{}, 214034);
_decodedtext17 = main.decodeString(new byte[]{}, 75554);
_decodedtext18 = main.decodeString(new byte[]{}, 788948);
_decodedtext19 = main.decodeString(new byte[]{}, 766073);
_decodedtext20 = main.decodeString(new byte[]{}, 797514);
_decodedtext21 = main.decodeString(new byte[]{}, 400562);
_decodedtext22 = main.decodeString(new byte[]{}, 180361);
_decodedtext23 = main.decodeString(new byte[]{}, 827737);
_decodedtext24 = main.decodeString(new byte[]{}, 139320);
_decodedtext25 = main.decodeString(new byte[]{}, 247472);
_decodedtext26 = main.decodeString(new byte[]{}, 628923);
_decodedtext27 = main.decodeString(new byte[]{}, 842002);
_decodedtext28 = main.decodeString(new byte[]{}, 252807);
_decodedtext29 = main.decodeString(new byte[]{}, 751739);
// Only constructed here; _service_create initializes it with the "billing" event prefix.
_billing = new BillingClientWrapper();
_billingflag1 = false;
_billingflag2 = false;
_dir_left = 0;
_dir_right = 1;
_dir_up = 2;
_dir_down = 3;
_consent = new ConsentManager();
return "";
}
public static void  _purchasesqueryproxy(List _purchases) throws Exception{
// The list is kept in the state machine's fields so it stays available across the acknowledge
// wait.
ResumableSub_purchasesQueryProxy rsub = new ResumableSub_purchasesQueryProxy(null,_purchases);
rsub.resume(processBA, null);
}
public static class ResumableSub_purchasesQueryProxy extends BA.ResumableSub {
public ResumableSub_purchasesQueryProxy(starter parent,List _purchases) {
this.parent = parent;
this._purchases = _purchases;
}
starter parent;
List _purchases;
BillingClientWrapper.PurchaseWrapper _p = null;
BillingClientWrapper.BillingResultWrapper _result = null;
BA.IterableList group2;
int index2;
int groupLen2;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
Common.LogImpl("","PURCHASES: "+BA.ObjectToString(_purchases),0);
continue;

case 1:
this.state = 16;
_p = new BillingClientWrapper.PurchaseWrapper();
// The purchases are walked by index through states 17, 3, 4 and 18.
group2 = _purchases;
index2 = 0;
groupLen2 = group2.getSize();
this.state = 17;
continue;

case 17:
this.state = 16;
// When the index reaches the end without a stored upgrade, control goes to state 16, which clears
// no-ads; an empty list goes there at once.
if (index2 < groupLen2) {
this.state = 3;
// Each list item is a Play Billing Purchase, wrapped so its SKU, state and token can be read.
_p = (BillingClientWrapper.PurchaseWrapper) AbsObjectWrapper.ConvertToWrapper(new BillingClientWrapper.PurchaseWrapper(), (Purchase)(group2.Get(index2)));
}
continue;

case 18:
this.state = 17;
index2 = index2 + 1;
continue;

case 3:
this.state = 4;
// These logs use the Play Billing purchase-state values: 2 pending, 1 purchased, 0 unspecified.
Common.LogImpl("",_p.getSku()+", Pending? "+BA.ObjectToString(Boolean.valueOf(_p.getPurchaseState()==2)),0);
Common.LogImpl("",_p.getSku()+", Purchased? "+BA.ObjectToString(Boolean.valueOf(_p.getPurchaseState()==1)),0);
Common.LogImpl("",_p.getSku()+", Unknown? "+BA.ObjectToString(Boolean.valueOf(_p.getPurchaseState()==0)),0);
continue;

case 4:
this.state = 15;
// A purchase whose SKU fails this comparison skips to the next item through states 15 and 18.
if ((_p.getSku()).equals("")) { 
this.state = 6;
}
continue;

case 6:
this.state = 7;
continue;

case 7:
this.state = 14;
// Only a completed purchase counts; pending or unspecified ones move on to the next item.
if (_p.getPurchaseState()==1) { 
this.state = 9;
}
continue;

case 9:
this.state = 10;
continue;

case 10:
this.state = 13;
// Already acknowledged purchases skip the acknowledge call and go straight to state 13.
if (!_p.getIsAcknowledged()) { 
this.state = 12;
}
continue;

case 12:
this.state = 13;
// Starts the acknowledgement and waits for billing_acknowledgecompleted; state 19 resumes with its
// result.
Common.WaitFor("billing_acknowledgecompleted", processBA, this, (Object)(_billing.AcknowledgePurchase(processBA,_p.getPurchaseToken(),"")));
this.state = 19;
return;
case 19:
this.state = 13;
_result = (BillingClientWrapper.BillingResultWrapper) result[0];
// The acknowledge result is only logged; state 13 follows either way.
Common.LogImpl("","Acknowledged: "+BA.ObjectToString(_result.getIsSuccess()),0);
continue;

case 13:
// Upgrade found: store it and stop here.
this.state = 14;
// Saving right away makes the no-ads choice persist; the return ends the loop, so later purchases
// are not examined.
_gameoptions._setnoads(true);
_gameoptions._write_options();
return;

case 14:
this.state = 15;
continue;

case 15:
this.state = 18;
continue;

case 16:
this.state = -1;
// Reached only when no purchase matched, so no-ads is turned off and saved.
Common.LogImpl("","No Upgrade Purchased",0);
_gameoptions._setnoads(false);
_gameoptions._write_options();
continue;

default:
continue;
            }
        }
    }
}
public static void  _restorepurchases() throws Exception{
ResumableSub_restorePurchases rsub = new ResumableSub_restorePurchases(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_restorePurchases extends BA.ResumableSub {
public ResumableSub_restorePurchases(starter parent) {
this.parent = parent;
}
starter parent;
BillingClientWrapper.BillingResultWrapper _result = null;
List _purchases = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
// Connects only if not already connected, then waits for billing_connected; state 9 picks up its
// result.
Common.WaitFor("billing_connected", processBA, this, (Object)(_billing.ConnectIfNeeded(processBA)));
this.state = 9;
return;
case 9:
this.state = 1;
_result = (BillingClientWrapper.BillingResultWrapper) result[0];
continue;

case 1:
this.state = 8;
// A failed connection ends the sub without querying, leaving the stored no-ads option as it was.
if (_result.getIsSuccess()) { 
this.state = 3;
}
continue;

case 3:
this.state = 4;
// Queries in-app purchases and waits for billing_purchasesquerycompleted, whose two arguments are
// the result and the purchase list.
Common.WaitFor("billing_purchasesquerycompleted", processBA, this, (Object)(_billing.QueryPurchases(processBA,"inapp")));
this.state = 10;
return;
case 10:
this.state = 4;
_result = (BillingClientWrapper.BillingResultWrapper) result[0];
_purchases = (List) result[1];
continue;

case 4:
this.state = 7;
// A failed query also ends silently, so no-ads is changed only after a successful query.
if (_result.getIsSuccess()) { 
this.state = 6;
}
continue;

case 6:
this.state = 7;
// Starts the proxy, which runs until its first wait or to completion.
_purchasesqueryproxy(_purchases);
continue;

case 7:
this.state = 8;
continue;

case 8:
this.state = -1;
continue;

default:
continue;
            }
        }
    }
}
public static String  _service_create() throws Exception{
JavaObject _context = null;
// Analytics is set up only when Play Services are present.
if (_analytics.getIsGooglePlayServicesAvailable()) { 
_analytics.Initialize();
}
_context = new JavaObject();
_context.InitializeContext(processBA);
// Crash reporting gets the service's context wrapped in a JavaObject.
_crashlytics._initialize(processBA,_context);
_achievements.Initialize();
_leaderboards.Initialize();
_gameoptions._initialize(processBA);
// Options are read here, before restorePurchases completes, so the no-ads check below uses the
// stored value.
_gameoptions._read_options();
_gamescores._initialize(processBA);
_gamestats._initialize(processBA);
_gamestats._read_stats();
// The "billing" prefix routes client events to the _billing_* subs and to the WaitFor calls on
// those event names.
_billing.Initialize(processBA,"billing");
// Returns at its first wait, so setup continues while billing connects.
_restorepurchases();
// Consent is requested only when the stored options do not have no-ads set.
if (Common.Not(_gameoptions._getnoads())) { 
_getconsent();
}
return "";
}
public static String  _service_destroy() throws Exception{
// Empty, and onDestroy does not raise this event.
return "";
}
public static String  _service_start(IntentWrapper _startingintent) throws Exception{
// Empty; its declared parameter still makes handleStart unwrap the starting intent.
return "";
}
public static String  _service_taskremoved() throws Exception{
return "";
}
}
