/*
 * Drives the Crashlytics crash reporter through JavaObject reflection. _initialize creates one
 * Crashlytics kit, builds a Fabric object from the given context with that kit, and registers it
 * through the static Fabric.with. _log and _setcustomstring then call methods on that same kit
 * instance, so they depend on _initialize having run first.
 */
package com.solrovik.diceslide;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

import java.lang.reflect.Method;
import java.util.HashMap;

public class crashlytics extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Shared by all instances; filled from the first instance's class and reused afterwards.
     */
    private static HashMap<String, Method> htSubs;
    /**
     * class_globals runs on every call, so calling _initialize again replaces _crashlyticsinstance
     * with a new, unbuilt wrapper before the kit is recreated.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.solrovik.diceslide.crashlytics");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba))
			this.getClass().getMethod("_class_globals", crashlytics.class).invoke(this, new Object[] {null});
		else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Created empty by class_globals and instantiated as the kit in _initialize.
 */
public anywheresoftware.b4j.object.JavaObject _crashlyticsinstance = null;
public com.solrovik.diceslide.main _main = null;
public com.solrovik.diceslide.starter _starter = null;
public com.solrovik.diceslide.options _options = null;
public com.solrovik.diceslide.stats _stats = null;
public com.solrovik.diceslide.highscores _highscores = null;
public com.solrovik.diceslide.purchase _purchase = null;
public String  _class_globals() throws Exception{
_crashlyticsinstance = new anywheresoftware.b4j.object.JavaObject();
return "";
}
/**
 * Forwards the message to the kit's log method.
 */
public String  _log(String _message) throws Exception{
_crashlyticsinstance.RunMethod("log",new Object[]{(Object)(_message)});
return "";
}
public String  _initialize(anywheresoftware.b4a.BA _ba,anywheresoftware.b4j.object.JavaObject _context) throws Exception{
innerInitialize(_ba);
anywheresoftware.b4j.object.JavaObject _builder = null;
anywheresoftware.b4j.object.JavaObject _arr = null;
anywheresoftware.b4j.object.JavaObject _fabric = null;
anywheresoftware.b4j.object.JavaObject _jo = null;
_builder = new anywheresoftware.b4j.object.JavaObject();
// Uses the no-argument constructor.
_crashlyticsinstance.InitializeNewInstance("com.crashlytics.android.Crashlytics",(Object[]) anywheresoftware.b4a.keywords.Common.Null);
_arr = new anywheresoftware.b4j.object.JavaObject();
// A one-element Kit array, the form the builder's kits call takes.
_arr.InitializeArray("io.fabric.sdk.android.Kit",new Object[]{(Object)(_crashlyticsinstance.getObject())});
// build a Fabric instance with the Crashlytics kit and register it
_fabric = (anywheresoftware.b4j.object.JavaObject) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(),_builder.InitializeNewInstance("io.fabric.sdk.android.Fabric.Builder",new Object[]{_context.getObject()}).RunMethodJO("kits",new Object[]{_arr.getObject()}).RunMethod("build",(Object[]) anywheresoftware.b4a.keywords.Common.Null));
_jo = new anywheresoftware.b4j.object.JavaObject();
// Registers the built instance through the static Fabric.with.
_jo.InitializeStatic("io.fabric.sdk.android.Fabric").RunMethod("with",new Object[]{_fabric.getObject()});
return "";
}
public String  _setcustomstring(String _key,String _value) throws Exception{
// Attaches the key/value pair to later crash reports.
_crashlyticsinstance.RunMethod("setString",new Object[]{(Object)(_key),(Object)(_value)});
return "";
}
/**
 * Handles no sub names itself: it stores the sender and reports SubNotFound for every name.
 */
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
