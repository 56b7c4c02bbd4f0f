/*
 * Keeps the game's settings as string keys in one map, so they can be saved to and loaded from a
 * file in the app's internal directory. _initialize must run first. It fills the map with a
 * default for each key, and _read_options then lays the saved file over those defaults. Typed
 * getters turn the stored objects back into booleans, ints or text, so they work whether a value
 * was set in code or read back from the file as text. Setters only change the map, and nothing is
 * saved until _write_options rewrites the whole file.
 */
package com.solrovik.diceslide;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

import java.lang.reflect.Method;
import java.util.HashMap;

public class clsoptions extends B4AClass.ImplB4AClass implements BA.SubDelegator{
	/**
	 * Filled once, by the first instance's innerInitialize, and reused by every later instance.
	 */
	private static HashMap<String, Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.solrovik.diceslide.clsoptions");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        // Runs _class_globals, which resets every field to its starting value, including a new
        // uninitialized map. That is why _initialize calls this before filling the map.
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", clsoptions.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public String _dirpath = "";
public String _filename = "";
public anywheresoftware.b4a.objects.collections.Map _options_map = null;
/**
 * These are set to 0, 1 and 2 in _class_globals, and GameMode holds one of them.
 */
public int _mode_easy = 0;
public int _mode_standard = 0;
public int _mode_hard = 0;
public com.solrovik.diceslide.main _main = null;
public com.solrovik.diceslide.starter _starter = null;
public com.solrovik.diceslide.options _options = null;
public com.solrovik.diceslide.stats _stats = null;
public com.solrovik.diceslide.highscores _highscores = null;
public com.solrovik.diceslide.purchase _purchase = null;
/**
 * Only the exact lowercase text "true" gives true. A stored Boolean true becomes "true" through
 * ObjectToString, so values set in code and values read back from the file both pass, while "True"
 * or "1" give false.
 */
public boolean _istrue(String _thevalue) throws Exception{
if ((_thevalue).equals("true")) { 
if (true) return __c.True;
 }else {
if (true) return __c.False;
 };
return false;
}
/**
 * Stores an int under any key, which may be one the getters never read.
 */
public String  _put_option(String _key,int _value) throws Exception{
_options_map.Put((Object)(_key),(Object)(_value));
return "";
}
/**
 * The value is rounded down after conversion, so "2.7" gives 2 and "-0.5" gives -1.
 */
public int  _toint(Object _value) throws Exception{
double _n = 0;
_n = 0;
// stored values may come back from the file as strings, so go through a number first
_n = __c.Floor(ba.ObjectToNumber(_value));
if (true) return (int) (_n);
return 0;
}
public String  _class_globals() throws Exception{
_dirpath = "";
// The file name is fixed, while _dirpath stays empty until _initialize sets it.
_filename = "options.dat";
_options_map = new anywheresoftware.b4a.objects.collections.Map();
_mode_easy = 0;
_mode_standard = 0;
_mode_hard = 0;
_mode_easy = (int) (0);
_mode_standard = (int) (1);
_mode_hard = (int) (2);
return "";
}
public boolean  _getaskedmodechange() throws Exception{
// Each getter reads the key that _initialize seeded, so it finds a default value even when no file
// has been read.
if (true) return _istrue(BA.ObjectToString(_options_map.Get((Object)("AskedModeChange"))));
return false;
}
public int  _getdefaultcolor() throws Exception{
if (true) return _toint(_options_map.Get((Object)("DefaultColor")));
return 0;
}
public int  _getgamemode() throws Exception{
if (true) return _toint(_options_map.Get((Object)("GameMode")));
return 0;
}
public boolean  _getlogin() throws Exception{
if (true) return _istrue(BA.ObjectToString(_options_map.Get((Object)("Login"))));
return false;
}
public boolean  _getnoads() throws Exception{
if (true) return _istrue(BA.ObjectToString(_options_map.Get((Object)("NoAds"))));
return false;
}
public String  _getplayername() throws Exception{
if (true) return BA.ObjectToString(_options_map.Get((Object)("PlayerName")));
return "";
}
public boolean  _getrated() throws Exception{
if (true) return _istrue(BA.ObjectToString(_options_map.Get((Object)("Rated"))));
return false;
}
public int  _getshortcolor() throws Exception{
if (true) return _toint(_options_map.Get((Object)("ShortColor")));
return 0;
}
public boolean  _getsound() throws Exception{
if (true) return _istrue(BA.ObjectToString(_options_map.Get((Object)("Sound"))));
return false;
}
public boolean  _gettaptomove() throws Exception{
if (true) return _istrue(BA.ObjectToString(_options_map.Get((Object)("TapToMove"))));
return false;
}
public String  _getversion() throws Exception{
if (true) return BA.ObjectToString(_options_map.Get((Object)("Version")));
return "";
}
public int  _getvolume() throws Exception{
if (true) return _toint(_options_map.Get((Object)("Volume")));
return 0;
}
public int  _getwoncolor() throws Exception{
if (true) return _toint(_options_map.Get((Object)("WonColor")));
return 0;
}
public String  _initialize(anywheresoftware.b4a.BA _ba) throws Exception{
innerInitialize(_ba);
// The map must be initialized after innerInitialize, because that call replaces _options_map with
// a fresh, unready map.
_dirpath = __c.File.getDirInternal();
_options_map.Initialize();
// These defaults stay in force for any key that the saved file lacks, because _read_options merges
// the file into this map.
_options_map.Put((Object)("Sound"),(Object)(__c.True));
_options_map.Put((Object)("Login"),(Object)(__c.False));
_options_map.Put((Object)("Rated"),(Object)(__c.False));
_options_map.Put((Object)("Version"),(Object)("0"));
_options_map.Put((Object)("Volume"),(Object)(0));
_options_map.Put((Object)("PlayerName"),(Object)("Not Set"));
_options_map.Put((Object)("GameMode"),(Object)(0));
_options_map.Put((Object)("DefaultColor"),(Object)(__c.Colors.White));
_options_map.Put((Object)("WonColor"),(Object)(__c.Colors.RGB((int) (77),(int) (158),(int) (58))));
_options_map.Put((Object)("NoAds"),(Object)(__c.False));
_options_map.Put((Object)("TapToMove"),(Object)(__c.True));
_options_map.Put((Object)("ShortColor"),(Object)(__c.Colors.LightGray));
_options_map.Put((Object)("AskedModeChange"),(Object)(__c.False));
return "";
}
/**
 * Returns true only when the file existed and was loaded. ReadMap2 adds the file's pairs to the
 * current map and returns it, so keys from the file replace the defaults and all other keys keep
 * them.
 */
public boolean  _read_options() throws Exception{
if (__c.File.Exists(_dirpath,_filename)) { 
_options_map = __c.File.ReadMap2(_dirpath,_filename,_options_map);
if (true) return __c.True;
 }else {
// With no file present, the map keeps its defaults and Sound is set to true again.
_options_map.Put((Object)("Sound"),(Object)(__c.True));
if (true) return __c.False;
 };
return false;
}
/**
 * Like every setter below, this changes only the map in memory until _write_options is called.
 */
public String  _setaskedmodechange(boolean _value) throws Exception{
_options_map.Put((Object)("AskedModeChange"),(Object)(_value));
return "";
}
public String  _setdefaultcolor(int _value) throws Exception{
_options_map.Put((Object)("DefaultColor"),(Object)(_value));
return "";
}
/**
 * clsscores uses this value as an index into its three file-name arrays, so it must be 0, 1 or 2.
 */
public String  _setgamemode(int _value) throws Exception{
_options_map.Put((Object)("GameMode"),(Object)(_value));
return "";
}
public String  _setlogin(boolean _value) throws Exception{
_options_map.Put((Object)("Login"),(Object)(_value));
return "";
}
public String  _setnoads(boolean _value) throws Exception{
_options_map.Put((Object)("NoAds"),(Object)(_value));
return "";
}
/**
 * clsscores treats the exact text "Not Set" as no name and stores "Player" in its place.
 */
public String  _setplayername(String _value) throws Exception{
_options_map.Put((Object)("PlayerName"),(Object)(_value));
return "";
}
public String  _setrated(boolean _value) throws Exception{
_options_map.Put((Object)("Rated"),(Object)(_value));
return "";
}
public String  _setshortcolor(int _value) throws Exception{
_options_map.Put((Object)("ShortColor"),(Object)(_value));
return "";
}
public String  _setsound(boolean _value) throws Exception{
_options_map.Put((Object)("Sound"),(Object)(_value));
return "";
}
public String  _settaptomove(boolean _value) throws Exception{
_options_map.Put((Object)("TapToMove"),(Object)(_value));
return "";
}
public String  _setversion(String _value) throws Exception{
_options_map.Put((Object)("Version"),(Object)(_value));
return "";
}
public String  _setvolume(int _value) throws Exception{
_options_map.Put((Object)("Volume"),(Object)(_value));
return "";
}
public String  _setwoncolor(int _value) throws Exception{
_options_map.Put((Object)("WonColor"),(Object)(_value));
return "";
}
/**
 * Writes every entry in the map, replacing the previous contents of options.dat.
 */
public String  _write_options() throws Exception{
__c.File.WriteMap(_dirpath,_filename,_options_map);
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
