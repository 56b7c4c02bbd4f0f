/*
 * Runs a scripted tutorial on a 16-position dice board. _initialize places fixed tile types on the
 * caller's dice and writes the blank position into the caller's blank-space record. It then styles
 * a blue text label and a red warning label and shows the opening message. Tapping that message
 * while the step is 0 calls main's startTutorial. After that, outside code drives the tutorial
 * through _advancestep/_gettutorialstep, _showmessage and the remove methods, and _showoops shows
 * a warning for two seconds. _activity, the two labels and _tutorialstep are shared by all
 * methods, so _initialize must run before any display method.
 */
package com.solrovik.diceslide;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

import java.lang.reflect.Method;
import java.util.HashMap;

public class clstutorial extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Static, so every instance shares one method table: the first instance fills it from its
     * class via loadHtSubs, and later BA objects receive the filled table.
     */
    private static HashMap<String, Method> htSubs;
    /**
     * The BA is created only once per instance, but class_globals runs on every call, so each
     * _initialize resets every field, including _tutorialstep back to 0, and replaces both labels.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.solrovik.diceslide.clstutorial");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba))
			this.getClass().getMethod("_class_globals", clstutorial.class).invoke(this, new Object[] {null});
		else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.ActivityWrapper _activity = null;
public anywheresoftware.b4a.objects.LabelWrapper _textlabel = null;
public anywheresoftware.b4a.objects.LabelWrapper _oopslabel = null;
public int[] _tiletypes = null;
/**
 * Changed only by _advancestep and by class_globals; value 0 is the only state in which a tap on
 * the text label starts the tutorial.
 */
public int _tutorialstep = 0;
/**
 * One drawable wrapper serves both labels and is re-initialized between them in _initialize.
 */
public anywheresoftware.b4a.objects.drawable.ColorDrawable _background = null;
public com.solrovik.diceslide.main _main = null;
public com.solrovik.diceslide.starter _starter = null;
public com.solrovik.diceslide.options _options = null;
public com.solrovik.diceslide.stats _stats = null;
public com.solrovik.diceslide.highscores _highscores = null;
public com.solrovik.diceslide.purchase _purchase = null;
public String  _class_globals() throws Exception{
_activity = new anywheresoftware.b4a.objects.ActivityWrapper();
_textlabel = new anywheresoftware.b4a.objects.LabelWrapper();
_oopslabel = new anywheresoftware.b4a.objects.LabelWrapper();
// tile type of each of the 16 board positions; 0 is the blank space
_tiletypes = new int[]{(int)(2),(int)(1),(int)(2),(int)(2),(int)(1),(int)(1),(int)(0),(int)(4),(int)(1),(int)(2),(int)(4),(int)(4),(int)(3),(int)(3),(int)(4),(int)(3)};
_tutorialstep = (int) (0);
_background = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
return "";
}
/**
 * Measures the label's current text in its own typeface and size on a canvas over the activity,
 * then adds 20dip for the 5dip padding on each side plus slack; e.g. text 300px wide at density 2
 * gives 300+40 = 340. Needs _activity set.
 */
public int  _measurelabelwidth(anywheresoftware.b4a.objects.LabelWrapper _thelabel) throws Exception{
anywheresoftware.b4a.objects.drawable.CanvasWrapper _cwtest = null;
_cwtest = new anywheresoftware.b4a.objects.drawable.CanvasWrapper();
_cwtest.Initialize((android.view.View)(_activity.getObject()));
return (int) (_cwtest.MeasureStringWidth(_thelabel.getText(),_thelabel.getTypeface(),_thelabel.getTextSize())+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (20)));
}
public int  _gettutorialstep() throws Exception{
return _tutorialstep;
}
/**
 * No upper bound is kept; only step 0 is tested in this class.
 */
public String  _advancestep() throws Exception{
_tutorialstep = (int) (_tutorialstep+1);
return "";
}
/**
 * The dice array must hold at least 16 entries, with entry i being board position i; blankspace is
 * filled in place for the caller.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.objects.ActivityWrapper _a,com.solrovik.diceslide.clsgamedie[] _dice,com.solrovik.diceslide.main._blankspace _blankspace) throws Exception{
innerInitialize(_ba);
int _i = 0;
anywheresoftware.b4a.objects.CSBuilder _build = null;
_activity = _a;
{
final int step2 = 1;
final int limit2 = (int) (15);
_i = (int) (0) ;
// Covers positions 0 through 15 inclusive, one per entry of _tiletypes.
for (;_i <= limit2 ;_i = _i + step2 ) {
if (_tiletypes[_i]!=0) { 
_dice[_i]._reset(_tiletypes[_i]);
// Type 3 tiles, positions 12, 13 and 15 in the table, start out selected.
if (_tiletypes[_i]==3) { 
_dice[_i]._setselected(anywheresoftware.b4a.keywords.Common.True);};
_dice[_i]._getdieview().setVisible(anywheresoftware.b4a.keywords.Common.True);
// disable touch
_dice[_i]._getdieview().setEnabled(anywheresoftware.b4a.keywords.Common.False);
 }else {
_dice[_i]._getdieview().setVisible(anywheresoftware.b4a.keywords.Common.False);
// restore touch
_dice[_i]._getdieview().setEnabled(anywheresoftware.b4a.keywords.Common.True);
// Only the type-0 position reaches here (index 6 with the table as given), so the record gets the
// column and row of dice[6]; Initialize clears the record before it is filled.
_blankspace.Initialize();
_blankspace.col = _dice[_i]._getcol();
_blankspace.row = _dice[_i]._getrow();
_blankspace.index = _i;
 };
 }
};
// Position 5 holds a type-1 tile and is recolored red.
_dice[(int) (5)]._setcolor(anywheresoftware.b4a.keywords.Common.Colors.Red);
// Semi-transparent blue (alpha 180 of 255) with 10dip rounded corners.
_background.Initialize(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (180),(int) (0),(int) (0),(int) (255)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10)));
// The "lblText" event prefix routes taps on this label to _lbltext_click.
_textlabel.Initialize(ba,"lblText");
_textlabel.setTextSize((float) (22));
_textlabel.setTypeface((android.graphics.Typeface)(anywheresoftware.b4a.keywords.Common.Typeface.LoadFromAssets("comicbd.ttf")));
_textlabel.setPadding(new int[]{anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5))});
_textlabel.setBackground((android.graphics.drawable.Drawable)(_background.getObject()));
_textlabel.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL);
_textlabel.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);
_build = new anywheresoftware.b4a.objects.CSBuilder();
// A Material Icons glyph sits between two comicbd runs; PopAll closes every open typeface span.
_build.Initialize().Typeface((android.graphics.Typeface)(anywheresoftware.b4a.keywords.Common.Typeface.LoadFromAssets("comicbd.ttf"))).Append(BA.ObjectToCharSequence("Hi! This tutorial will step you through one game to get you started. To cancel any time, tap the ")).Typeface(anywheresoftware.b4a.keywords.Common.Typeface.getMATERIALICONS()).Append(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.Chr((int) (0xe042)))).Typeface((android.graphics.Typeface)(anywheresoftware.b4a.keywords.Common.Typeface.LoadFromAssets("comicbd.ttf"))).Append(BA.ObjectToCharSequence(" icon on the action bar. Tap here to start.")).PopAll();
// Placed 10dip from the top-left; a message that fits on one line is then re-centered horizontally
// by _showformattedtext.
_showformattedtext(_build,anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10)));
// The same wrapper is re-initialized in red before it goes to the warning label; the text label
// was already given the blue drawable above.
_background.Initialize(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (180),(int) (255),(int) (0),(int) (0)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10)));
// An empty event name, so taps on the warning label raise nothing handled here.
_oopslabel.Initialize(ba,"");
_oopslabel.setTextSize((float) (22));
_oopslabel.setTypeface((android.graphics.Typeface)(anywheresoftware.b4a.keywords.Common.Typeface.LoadFromAssets("comicbd.ttf")));
_oopslabel.setPadding(new int[]{anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5))});
_oopslabel.setBackground((android.graphics.drawable.Drawable)(_background.getObject()));
_oopslabel.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL);
return "";
}
public String  _lbltext_click() throws Exception{
if (_tutorialstep==0) { 
anywheresoftware.b4a.keywords.Common.CallSubNew(ba,(Object)(main.getObject()),"startTutorial");};
return "";
}
/**
 * Wraps a plain string in a comicbd span and leaves placement and sizing to _showformattedtext.
 */
public String  _showmessage(String _s,int _xpos,int _ypos) throws Exception{
anywheresoftware.b4a.objects.CSBuilder _theformattedtext = null;
_theformattedtext = new anywheresoftware.b4a.objects.CSBuilder();
_theformattedtext.Initialize().Typeface((android.graphics.Typeface)(anywheresoftware.b4a.keywords.Common.Typeface.LoadFromAssets("comicbd.ttf"))).Append(BA.ObjectToCharSequence(_s)).PopAll();
_showformattedtext(_theformattedtext,_xpos,_ypos);
return "";
}
public String  _removetextlabel() throws Exception{
_textlabel.RemoveView();
return "";
}
public String  _removeoopslabel() throws Exception{
_oopslabel.RemoveView();
return "";
}
/**
 * Starts the state machine, which returns at its Sleep; the label is removed two seconds later
 * without blocking the caller.
 */
public void  _showoops() throws Exception{
ResumableSub_showOops rsub = new ResumableSub_showOops(this);
rsub.resume(ba, null);
}
// state machine: shows the oops label centered on screen, waits 2 seconds, then removes it
public static class ResumableSub_showOops extends BA.ResumableSub {
public ResumableSub_showOops(clstutorial parent) {
this.parent = parent;
}
clstutorial parent;
/**
 * Kept as a field so it lives across the states of one run.
 */
anywheresoftware.b4a.objects.StringUtils _stringutils = null;

@Override
public void resume(final BA ba, Object[] result) throws Exception{

        while (true) {
            switch (state) {
                case -1:
                    return;
                case 0:
this.state = 1;
if (true) break;

case 1:
this.state = 6;
// Detaches the label first if it is still showing, because Android rejects adding a view that
// already has a parent.
if (parent._oopslabel.getParent()!= null) { 
this.state = 3;
;}
if (true) break;

case 3:
this.state = 6;
parent._oopslabel.RemoveView();
 if (true) break;

case 6:
this.state = 7;
parent._oopslabel.setText(BA.ObjectToCharSequence("Oops - swipe toward the empty space."));
parent._oopslabel.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);
// Added at screen centre with full width minus 30dip and a provisional 40dip height, so the text
// can be measured at its final wrapping width.
parent._activity.AddView((android.view.View)(parent._oopslabel.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (50),ba),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (50),ba),(int) (parent._activity.getWidth()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (30))),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (40)));
_stringutils = new anywheresoftware.b4a.objects.StringUtils();
// New height is the wrapped text height plus 15dip.
parent._oopslabel.setHeight((int) (_stringutils.MeasureMultilineTextHeight((android.widget.TextView)(parent._oopslabel.getObject()),BA.ObjectToCharSequence(parent._oopslabel.getText()))+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (15))));
// Centres vertically; e.g. a 1920px screen and a 100px label give 960 - 50 = 910.
parent._oopslabel.setTop((int) (anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (50),ba)-parent._oopslabel.getHeight()/(double)2));
anywheresoftware.b4a.keywords.Common.LogImpl("217956878",BA.NumberToString(parent._oopslabel.getHeight()),0);
if (true) break;

case 7:
this.state = 10;
// a single line of text: shrink the label to fit
if (parent._oopslabel.getHeight()<anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50))) { 
this.state = 9;
}if (true) break;

case 9:
this.state = 10;
parent._oopslabel.setWidth(parent._measurelabelwidth(parent._oopslabel));
 if (true) break;

case 10:
this.state = -1;
// Centres horizontally; e.g. a 1080px screen and a 340px label give 540 - 170 = 370, while an
// unshrunk label (width minus 30dip) ends 15dip from the left.
parent._oopslabel.setLeft((int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (50),ba)-parent._oopslabel.getWidth()/(double)2));
// Sleep schedules a later resume and returns; the state set after it, 11, is what that resume
// dispatches to.
anywheresoftware.b4a.keywords.Common.Sleep(ba,this,(int) (2000));
this.state = 11;
return;
case 11:
this.state = -1;
parent._oopslabel.RemoveView();
if (true) break;

            }
        }
    }
}
/**
 * The text label must not already be attached, so callers remove it with _removetextlabel between
 * messages; it is placed at xpos, ypos with full width minus 30dip.
 */
public String  _showformattedtext(anywheresoftware.b4a.objects.CSBuilder _theformattedtext,int _xpos,int _ypos) throws Exception{
anywheresoftware.b4a.objects.StringUtils _stringutils = null;
_textlabel.setText(BA.ObjectToCharSequence(_theformattedtext.getObject()));
_activity.AddView((android.view.View)(_textlabel.getObject()),_xpos,_ypos,(int) (_activity.getWidth()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (30))),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (40)));
_stringutils = new anywheresoftware.b4a.objects.StringUtils();
// New height is the wrapped text height plus 15dip, as for the warning label.
_textlabel.setHeight((int) (_stringutils.MeasureMultilineTextHeight((android.widget.TextView)(_textlabel.getObject()),BA.ObjectToCharSequence(_textlabel.getText()))+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (15))));
anywheresoftware.b4a.keywords.Common.LogImpl("217891339",BA.NumberToString(_textlabel.getHeight()),0);
// a single line of text: shrink the label to fit and center it horizontally
if (_textlabel.getHeight()<anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50))) { 
_textlabel.setWidth(_measurelabelwidth(_textlabel));
// Only the single-line case is re-centered; otherwise the left edge stays at xpos.
_textlabel.setLeft((int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (50),ba)-_textlabel.getWidth()/(double)2));
 };
return "";
}
/**
 * Dispatches no subs by name: it stores the sender so event code can read it and returns
 * SubNotFound for every name.
 */
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
