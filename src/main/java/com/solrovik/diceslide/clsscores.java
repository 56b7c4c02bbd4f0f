/*
 * Stores the top-ten entries as text of the form name:date:score and places each new result by its
 * rank. On the score board a higher value is better. On the other two boards a lower value is
 * better, and 0 counts as an empty slot. _initialize seeds thirty placeholder entries and then
 * overlays the file for the game mode that starter._gameoptions reports. Every change is written
 * back to that same file, so the map and the current mode must stay in step. Backup and restore
 * copy all three mode files between internal storage and the external root directory.
 */
package com.solrovik.diceslide;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Keeps three top-ten tables, one per board (score, moves, time), in one map keyed
 * "<board>score<rank>", e.g. "1score0" to "1score9". The map lives in one file per game mode, and
 * only the current mode's file is read and written.
 */
public class clsscores extends B4AClass.ImplB4AClass implements BA.SubDelegator{
	private static HashMap<String, Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.solrovik.diceslide.clsscores");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", clsscores.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public String _directory = "";
/**
 * Both arrays are indexed by game mode 0 to 2, and slot i of the backup names matches slot i of
 * the score files.
 */
public String[] _scorefilenames = null;
public String[] _backupfilenames = null;
public anywheresoftware.b4a.objects.collections.Map _scoremap = null;
public com.solrovik.diceslide.main _main = null;
public com.solrovik.diceslide.starter _starter = null;
public com.solrovik.diceslide.options _options = null;
public com.solrovik.diceslide.stats _stats = null;
public com.solrovik.diceslide.highscores _highscores = null;
public com.solrovik.diceslide.purchase _purchase = null;
/**
 * Copies each mode's file that exists. A missing file is skipped, and a toast appears for each
 * copy, so there can be up to three toasts.
 */
public String  _backup_scores() throws Exception{
int _i = 0;
{
final int step2 = 1;
final int limit2 = (int) (_scorefilenames.length-1);
_i = (int) (0) ;
for (;_i <= limit2 ;_i = _i + step2 ) {
if (__c.File.Exists(_directory,_scorefilenames[_i])) { 
__c.File.Copy(_directory,_scorefilenames[_i],__c.File.getDirRootExternal(),_backupfilenames[_i]);
__c.ToastMessageShow(BA.ObjectToCharSequence("Top Ten backed up successfully."),__c.False);
 };
 }
};
return "";
}
/**
 * Walks ranks 0 to 9 and takes the first slot the score earns. It shifts slots i..8 down one
 * place, which drops rank 9, writes the new entry at i, saves, and returns i. With boards 50,40,30
 * and a score of 40, the score takes rank 1 because ties go above, and the old 40 moves to rank 2.
 */
public int  _check_high_score(int _score,int _board) throws Exception{
String _entry = "";
int _i = 0;
String[] _theline = null;
int _k = 0;
_entry = "";
_i = 0;
_k = 0;
// each entry is stored as "name:date:score"; returns the rank reached or 99 for none
if (_board==starter._board_score) { 
{
final int step2 = 1;
final int limit2 = (int) (9);
_i = (int) (0) ;
for (;_i <= limit2 ;_i = _i + step2 ) {
// A placeholder "Player::0" splits into "Player", "" and "0", so index 2 always exists for seeded
// entries.
_theline = anywheresoftware.b4a.keywords.Common.Regex.Split(":",BA.ObjectToString(_scoremap.Get((Object)(anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_board)+"score"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_i)))));
if (_score>=_toint(_theline[(int) (2)])) { 
{
// The copy runs from the bottom up so each entry is moved before its own slot is overwritten.
// Copying downward from i would spread one entry into every slot.
final int step9 = -1;
final int limit9 = (int) (_i+1);
_k = (int) (9) ;
for (;_k >= limit9 ;_k = _k + step9 ) {
_scoremap.Put((Object)(anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_board)+"score"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_k)),_scoremap.Get((Object)(anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_board)+"score"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(int) (_k-1)))));
 }
};
// The player name is used only when it has been set, otherwise the text "Player" is stored. Options
// refuses a name containing ':', which would break later splits on this entry.
_entry = anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(!starter._gameoptions._getplayername().equals("Not Set")) ? starter._gameoptions._getplayername() : "Player")+":"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow()))+":"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_score);
_scoremap.Put((Object)(anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_board)+"score"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_i)),(Object)(_entry));
// The result is saved right away, to the current mode's file.
_write_scores();
if (true) return _i;
 };
 }
};
 }else {
{
final int step18 = 1;
final int limit18 = (int) (9);
_i = (int) (0) ;
for (;_i <= limit18 ;_i = _i + step18 ) {
_theline = anywheresoftware.b4a.keywords.Common.Regex.Split(":",BA.ObjectToString(_scoremap.Get((Object)(anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_board)+"score"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_i)))));
// empty slots (score 0) are always taken
if ((_score<=_toint(_theline[(int) (2)])) || (_toint(_theline[(int) (2)])==0)) { 
{
final int step22 = -1;
final int limit22 = (int) (_i+1);
_k = (int) (9) ;
for (;_k >= limit22 ;_k = _k + step22 ) {
_scoremap.Put((Object)(anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_board)+"score"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_k)),_scoremap.Get((Object)(anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_board)+"score"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(int) (_k-1)))));
 }
};
_entry = anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(!starter._gameoptions._getplayername().equals("Not Set")) ? starter._gameoptions._getplayername() : "Player")+":"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow()))+":"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_score);
_scoremap.Put((Object)(anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_board)+"score"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_i)),(Object)(_entry));
_write_scores();
if (true) return _i;
 };
 }
};
 };
// 99 tells the caller that no rank was reached.
if (true) return (int) (99);
return 0;
}
public int  _toint(Object _value) throws Exception{
double _n = 0;
_n = 0;
// A field that is not numeric is logged and read as 0. On the lower-is-better boards such an entry
// is then treated as an empty slot.
try {
_n = __c.Floor(ba.ObjectToNumber(_value));
 } 
       catch (Exception e5) {
			// The exception is kept as the last exception so that its message can be logged.
			ba.setLastException(e5);
__c.LogImpl("215204356",__c.LastException(getActivityBA()).getMessage(),0);
if (true) return (int) (0);
 };
if (true) return (int) (_n);
return 0;
}
public String  _class_globals() throws Exception{
_directory = "";
_scorefilenames = new String[]{"scores-easy.dat","scores-std.dat","scores-hard.dat"};
_backupfilenames = new String[]{"ds-scores-easy-backup.dat","ds-scores-std-backup.dat","ds-scores-hard-backup.dat"};
_scoremap = new anywheresoftware.b4a.objects.collections.Map();
return "";
}
/**
 * The same ten labels, indexed by rank, are cleared again on each of the three board passes. The
 * file is rewritten after every single slot.
 */
public String  _clear_scores(anywheresoftware.b4a.objects.LabelWrapper[] _title,anywheresoftware.b4a.objects.LabelWrapper[] _score,anywheresoftware.b4a.objects.LabelWrapper[] _datescore) throws Exception{
int _board = 0;
int _i = 0;
{
final int step2 = 1;
final int limit2 = (int) (2);
_board = (int) (0) ;
for (;_board <= limit2 ;_board = _board + step2 ) {
{
final int step3 = 1;
final int limit3 = (int) (9);
_i = (int) (0) ;
for (;_i <= limit3 ;_i = _i + step3 ) {
// Every slot of all three boards is reset and saved to the current mode's file. The label arrays
// need at least ten elements.
_scoremap.Put((Object)(anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_board)+"score"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_i)),(Object)("Player::0"));
_title[_i].setText(BA.ObjectToCharSequence(""));
_score[_i].setText(BA.ObjectToCharSequence("0"));
_datescore[_i].setText(BA.ObjectToCharSequence(""));
_write_scores();
 }
};
 }
};
return "";
}
/**
 * For a key such as "2score4", returns the name, date and score parts in that order.
 */
public String[]  _splitscore(String _key) throws Exception{
if (true) return anywheresoftware.b4a.keywords.Common.Regex.Split(":",BA.ObjectToString(_scoremap.Get((Object)(_key))));
return null;
}
public String  _init_map() throws Exception{
int _board = 0;
int _i = 0;
// Initialize empties the map, and the loops then put back thirty placeholders, ten ranks for each
// of the three boards.
_scoremap.Initialize();
{
final int step2 = 1;
final int limit2 = (int) (2);
_board = (int) (0) ;
for (;_board <= limit2 ;_board = _board + step2 ) {
{
final int step3 = 1;
final int limit3 = (int) (9);
_i = (int) (0) ;
for (;_i <= limit3 ;_i = _i + step3 ) {
_scoremap.Put((Object)(anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_board)+"score"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_i)),(Object)("Player::0"));
 }
};
 }
};
return "";
}
public String  _initialize(anywheresoftware.b4a.BA _ba) throws Exception{
innerInitialize(_ba);
// The directory and placeholders must be set before reading, and reading needs
// starter._gameoptions ready with a mode of 0 to 2.
_directory = __c.File.getDirInternal();
_init_map();
_read_scores();
return "";
}
public String  _read_scores() throws Exception{
if (__c.File.Exists(_directory,_scorefilenames[starter._gameoptions._getgamemode()])) { 
// ReadMap2 merges the file into the existing map. When the file is missing, the map keeps whatever
// it held before and only a log line is written.
_scoremap = __c.File.ReadMap2(_directory,_scorefilenames[starter._gameoptions._getgamemode()],_scoremap);
 }else {
__c.LogImpl("214811141",anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_scorefilenames[starter._gameoptions._getgamemode()])+" not found",0);
 };
return "";
}
public String  _restore_scores() throws Exception{
int _i = 0;
{
final int step2 = 1;
final int limit2 = (int) (_backupfilenames.length-1);
_i = (int) (0) ;
for (;_i <= limit2 ;_i = _i + step2 ) {
if (__c.File.Exists(__c.File.getDirRootExternal(),_backupfilenames[_i])) { 
// Overwrites the internal file of the same mode. The current mode's file is then read again, once
// for each file restored.
__c.File.Copy(__c.File.getDirRootExternal(),_backupfilenames[_i],_directory,_scorefilenames[_i]);
_read_scores();
__c.ToastMessageShow(BA.ObjectToCharSequence("Top Ten restored successfully."),__c.False);
 };
 }
};
return "";
}
/**
 * The caller supplies the full key and the name:date:score text. Nothing is saved until
 * _write_scores is called.
 */
public String  _putscore(String _key,String _newvalue) throws Exception{
_scoremap.Put((Object)(_key),(Object)(_newvalue));
return "";
}
public String  _write_scores() throws Exception{
// The map holds all three boards, and all of it is written to the current mode's file.
__c.File.WriteMap(_directory,_scorefilenames[starter._gameoptions._getgamemode()],_scoremap);
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
