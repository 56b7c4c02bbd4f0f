// Stand-in for the B4A runtime: Activity, the root panel of an activity module with its menu.
package anywheresoftware.b4a.objects;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.LayoutBuilder;

public class ActivityWrapper extends PanelWrapper {
    public static final int ACTION_DOWN = 0;
    public static final int ACTION_UP = 1;

    @Override
    public void Initialize(BA ba, String eventName) {
        setObject((BALayout) ba.vg);
        innerInitialize(ba, eventName.toLowerCase(BA.cul), true);
    }

    @Override
    public int getWidth() {
        return Common.PerXToCurrent(100, ba);
    }

    @Override
    public int getHeight() {
        return Common.PerYToCurrent(100, ba);
    }

    @Override
    public void LoadLayout(String layoutFile, BA ba) throws Exception {
        LayoutBuilder.loadLayout(getObject(), layoutFile, ba, getWidth(), getHeight());
    }

    public void AddMenuItem(CharSequence title, String eventName) {
        ((B4AActivity) ba.activity).addMenuItem(new B4AMenuItem(title, null, eventName, false));
    }

    public void AddMenuItem3(CharSequence title, String eventName, Bitmap bitmap, boolean addToActionBar) {
        ((B4AActivity) ba.activity).addMenuItem(new B4AMenuItem(title,
                bitmap == null ? null : new BitmapDrawable(ba.activity.getResources(), bitmap), eventName, addToActionBar));
    }
}
