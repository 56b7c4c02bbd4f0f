/*
 * Models one die on the board: its grid cell (row, col), its pixel position (x, y), its face value
 * and its won and selected flags, and paints that state onto the ImageView it is given.
 * _initialize stores the position and view, then sets the face to col + 1, which repaints. Every
 * repaint goes through _setcolor, which draws a rounded fill and the face bitmap from
 * starter._faces. The fill colour comes from starter._gameoptions: default, short when selected,
 * or won. _getdieinfo and _applystate copy state to and from a _gamedietype record, but
 * _applystate restores only the value and the won flag.
 */
package com.solrovik.diceslide;

import android.graphics.Rect;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.drawable.ColorDrawable;

import java.lang.reflect.Method;
import java.util.HashMap;

public class clsgamedie extends B4AClass.ImplB4AClass implements BA.SubDelegator{

	private static HashMap<String, Method> htSubs;

	/**
	 * Creates the BA once per instance and loads the shared static htSubs on the first instance,
	 * then resets every global through _class_globals.
	 */
	private void innerInitialize(BA ba) throws Exception {
		if (this.ba == null) {
			this.ba = new BA(ba, this, htSubs, "com.solrovik.diceslide.clsgamedie");
			if (htSubs == null) {
				this.ba.loadHtSubs(getClass());
				htSubs = this.ba.htSubs;
			}
		}
		if (BA.isShellModeRuntimeCheck(this.ba)) {
			getClass().getMethod("_class_globals", clsgamedie.class).invoke(this, new Object[]{null});
		} else {
			this.ba.raiseEvent2(null, true, "class_globals", false);
		}
	}

public Common __c = null;
/**
 * _row and _col are grid indexes, and _x and _y are the view's left and top in pixels; _move keeps
 * each pair in step.
 */
public int _row = 0;
public int _col = 0;
public ImageViewWrapper _dieview = null;
public int _dievalue = 0;
public boolean _won = false;
public int _x = 0;
public int _y = 0;
public int _color = 0;
public boolean _selected = false;
public main _main = null;
public starter _starter = null;
public options _options = null;
public stats _stats = null;
public highscores _highscores = null;
public purchase _purchase = null;
public String  _class_globals() throws Exception{
_row = (int) (0);
_col = (int) (0);
_dieview = new ImageViewWrapper();
_dievalue = (int) (0);
_won = anywheresoftware.b4a.keywords.Common.False;
_x = (int) (0);
_y = (int) (0);
_color = (int) (0);
_selected = anywheresoftware.b4a.keywords.Common.False;
return "";
}
public int  _getcol() throws Exception{
return _col;
}
public anywheresoftware.b4a.objects.ImageViewWrapper  _getdieview() throws Exception{
return _dieview;
}
public int  _getcolor() throws Exception{
return _color;
}
/**
 * Snapshot for saving. The selected, locked and match fields stay at their false defaults.
 */
public clsgamedie._gamedietype  _getdieinfo() throws Exception{
clsgamedie._gamedietype _dt = null;
_dt = new clsgamedie._gamedietype();
_dt.Initialize();
_dt.col = _col;
_dt.dieValue = _dievalue;
_dt.row = _row;
_dt.won = _won;
_dt.x = _x;
_dt.y = _y;
return _dt;
}
public int  _getx() throws Exception{
return _x;
}
public int  _gety() throws Exception{
return _y;
}
public int  _getrow() throws Exception{
return _row;
}
public boolean  _isselected() throws Exception{
return _selected;
}
public int  _getdievalue() throws Exception{
return _dievalue;
}
public boolean  _iswon() throws Exception{
return _won;
}
/**
 * The face starts at col + 1, so column 0 shows face 1, and col + 1 must stay within
 * starter._faces. _setdievalue also repaints in the default colour.
 */
public String  _initialize(BA ba,int _rn,int _cn,int _xn,int _yn,anywheresoftware.b4a.objects.ImageViewWrapper _dv) throws Exception{
innerInitialize(ba);
_row = _rn;
_col = _cn;
_dieview = _dv;
_selected = anywheresoftware.b4a.keywords.Common.False;
_won = anywheresoftware.b4a.keywords.Common.False;
_x = _xn;
_y = _yn;
_setdievalue((int) (_col+1));
return "";
}
public String  _move(int _motion) throws Exception{
 // Shift by one die size plus a 10dip gap in the given direction
switch (BA.switchObjectToInt(_motion,starter._dir_left,starter._dir_right,starter._dir_up,starter._dir_down)) {
case 0: {
_x = (int) (_x-_dieview.getWidth()-Common.DipToCurrent((int) (10)));
_col = (int) (_col-1);
 break; }
case 1: {
_x = (int) (_x+_dieview.getWidth()+Common.DipToCurrent((int) (10)));
_col = (int) (_col+1);
 break; }
case 2: {
_y = (int) (_y-_dieview.getHeight()-Common.DipToCurrent((int) (10)));
_row = (int) (_row-1);
 break; }
case 3: {
_y = (int) (_y+_dieview.getHeight()+Common.DipToCurrent((int) (10)));
_row = (int) (_row+1);
 break; }
}
;
// The view is repositioned even when _motion matched no direction, leaving it at the unchanged _x
// and _y.
_dieview.setLeft(_x);
_dieview.setTop(_y);
return "";
}
/**
 * Sets the value directly instead of through _setdievalue, so only one repaint happens, in the
 * default colour. _startdieval must be 1 or more.
 */
public String  _reset(int _startdieval) throws Exception{
_selected = anywheresoftware.b4a.keywords.Common.False;
_won = anywheresoftware.b4a.keywords.Common.False;
_dievalue = _startdieval;
_setcolor(starter._gameoptions._getdefaultcolor());
_dieview.setEnabled(anywheresoftware.b4a.keywords.Common.True);
return "";
}
/**
 * _setdievalue repaints in the default colour, then _setwon repaints in the won colour only when
 * won is true. The selected flag and the position are not restored.
 */
public String  _applystate(clsgamedie._gamedietype _g) throws Exception{
_setdievalue(_g.dieValue);
_setwon(_g.won);
return "";
}
/**
 * Reads starter._faces at _dievalue - 1, so the face must be 1 or more and within the array
 * before any repaint. The first Initialize clears the view background to transparent before
 * drawing the rounded fill.
 */
public String  _setcolor(int _clr) throws Exception{
anywheresoftware.b4a.objects.drawable.CanvasWrapper _dicanvas = null;
anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper _rct = null;
anywheresoftware.b4a.objects.drawable.ColorDrawable _clrdw = null;
_dicanvas = new anywheresoftware.b4a.objects.drawable.CanvasWrapper();
_rct = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper();
_clrdw = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
 // Clear the background, then paint the rounded color and the die face over the whole view
_clrdw.Initialize(0,Common.DipToCurrent((int) (8)));
_dieview.setBackground((android.graphics.drawable.Drawable)(_clrdw.getObject()));
_rct.Initialize((int) (0),(int) (0),_dieview.getWidth(),_dieview.getHeight());
_dicanvas.Initialize((android.view.View)(_dieview.getObject()));
_clrdw.Initialize(_clr,Common.DipToCurrent((int) (8)));
_dicanvas.DrawDrawable((android.graphics.drawable.Drawable)(_clrdw.getObject()),(android.graphics.Rect)(_rct.getObject()));
_dicanvas.DrawBitmap((android.graphics.Bitmap)(starter._faces[(int) (_dievalue-1)].getObject()),(Rect)(Common.Null),(android.graphics.Rect)(_rct.getObject()));
_dieview.Invalidate();
// Records the colour last painted, so _getcolor shows whether the default, short or won colour is
// on screen.
_color = _clr;
return "";
}
/**
 * Deselecting only clears the flag. The short colour stays until something else repaints.
 */
public String  _setselected(boolean _isselected) throws Exception{
_selected = _isselected;
if (_isselected) { 
__c.LogImpl("26750211","Changing Die Color",0);
_setcolor(starter._gameoptions._getshortcolor());
 };
return "";
}
/**
 * Always repaints in the default colour, even when _selected or _won is still true.
 */
public String  _setdievalue(int _dv) throws Exception{
_dievalue = _dv;
_setcolor(starter._gameoptions._getdefaultcolor());
return "";
}
/**
 * Passing false clears the flag without repainting, so the won colour remains visible.
 */
public String  _setwon(boolean _iswon) throws Exception{
_won = _iswon;
if (_iswon) { 
_setcolor(starter._gameoptions._getwoncolor());
 };
return "";
}
/**
 * Stores the sender and returns SubNotFound for every sub name.
 */
@Override
	public Object callSub(String sub, Object sender, Object[] args) throws Exception {
		BA.senderHolder.set(sender);
		return BA.SubDelegator.SubNotFound;
	}
/**
 * Save and restore record for a die. _getdieinfo fills only row, col, dieValue, won, x and y.
 */
public static class _gamedietype{
		public boolean IsInitialized;
public int row;
public int col;
public int dieValue;
public boolean selected;
public boolean locked;
public boolean match;
public boolean won;
public int x;
public int y;
public void Initialize() {
IsInitialized = true;
row = 0;
col = 0;
dieValue = 0;
selected = false;
locked = false;
match = false;
won = false;
x = 0;
y = 0;
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
}
