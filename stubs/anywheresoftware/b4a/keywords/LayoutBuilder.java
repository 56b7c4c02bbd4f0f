// Stand-in for the B4A runtime's layout loader. A layout is res/layout/<name>.xml: its views are
// moved into the parent panel, each view whose tag names it is bound to the module's field of that
// name and to its event subs, then designerscripts.LS_<name>.LS_general runs on them.
package anywheresoftware.b4a.keywords;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ViewWrapper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class LayoutBuilder {
    private static double scaleRate = 0.3;
    private static int layoutWidth, layoutHeight;

    public static class ViewWrapperAndAnchor {
        public ViewWrapper<?> vw;

        public ViewWrapperAndAnchor(ViewWrapper<?> vw) {
            this.vw = vw;
        }
    }

    public static void setScaleRate(double rate) {
        scaleRate = rate;
    }

    /** Scales each view from the designer's 320 x 480 dip screen to this one, at the scale rate. */
    public static void scaleAll(java.util.Map<String, ViewWrapperAndAnchor> views) {
        double standard = Common.DipToCurrent(320) + Common.DipToCurrent(480);
        double scale = 1 + scaleRate * ((layoutWidth + layoutHeight) / standard - 1);
        for (ViewWrapperAndAnchor v : views.values()) {
            ViewWrapper<?> w = v.vw;
            w.SetLayout((int) (w.getLeft() * scale), (int) (w.getTop() * scale),
                    (int) (w.getWidth() * scale), (int) (w.getHeight() * scale));
            if (w.getObject() instanceof TextView) {
                TextView t = (TextView) w.getObject();
                t.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (t.getTextSize() * scale));
            }
        }
    }

    public static java.util.Map<String, ViewWrapperAndAnchor> loadLayout(ViewGroup parent, String name, BA ba,
                                                                         int width, int height) throws Exception {
        Context c = parent.getContext();
        int id = c.getResources().getIdentifier(name.toLowerCase(BA.cul), "layout", c.getPackageName());
        if (id == 0)
            throw new RuntimeException("Layout not found: " + name);
        ViewGroup root = (ViewGroup) LayoutInflater.from(c).inflate(id, null, false);
        ArrayList<View> children = new ArrayList<>();
        while (root.getChildCount() > 0) {
            View child = root.getChildAt(0);
            root.removeViewAt(0);
            children.add(child);
        }
        LinkedHashMap<String, ViewWrapperAndAnchor> views = new LinkedHashMap<>();
        for (View child : children) {
            parent.addView(child);
            bind(child, ba, views);
        }
        layoutWidth = width;
        layoutHeight = height;
        Class<?> script = Class.forName(c.getPackageName() + ".designerscripts.LS_" + name.toLowerCase(BA.cul));
        // Only LS_general runs, unlike B4A, which also runs the designer script of the chosen
        // layout variant.
        for (Method m : script.getMethods()) {
            if (m.getName().equals("LS_general")) {
                LayoutValues lv = new LayoutValues();
                lv.Width = width;
                lv.Height = height;
                lv.Scale = Common.Density;
                m.invoke(null, ba, parent, lv, new HashMap<String, Object>(), views, width, height,
                        c.getResources().getDisplayMetrics().density);
            }
        }
        return views;
    }

    @SuppressWarnings("unchecked")
    private static void bind(View v, BA ba, java.util.Map<String, ViewWrapperAndAnchor> views) throws Exception {
        if (v.getTag() instanceof String) {
            String name = ((String) v.getTag()).toLowerCase(BA.cul);
            Object target = ba.eventsTarget != null ? ba.eventsTarget : ba.activity;
            Field f = null;
            try {
                f = target.getClass().getField("_" + name);
            } catch (NoSuchFieldException e) {
                // a view that the module does not name keeps a plain wrapper for the script
            }
            ViewWrapper<View> w = (ViewWrapper<View>) (f != null ? f.getType().newInstance()
                    : new ViewWrapper.PlainViewWrapper());
            w.setObject(v);
            w.innerInitialize(ba, name, true);
            if (f != null)
                f.set(java.lang.reflect.Modifier.isStatic(f.getModifiers()) ? null : target, w);
            views.put(name, new ViewWrapperAndAnchor(w));
        }
        if (v instanceof ViewGroup && !(v instanceof android.widget.AdapterView)) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++)
                bind(g.getChildAt(i), ba, views);
        }
    }
}
