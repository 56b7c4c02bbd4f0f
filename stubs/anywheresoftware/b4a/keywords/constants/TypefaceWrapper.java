// Stand-in for the B4A runtime's Typeface keyword. MATERIALICONS is the runtime's icon font, which
// this stand-in does not ship: it answers the default bold face.
package anywheresoftware.b4a.keywords.constants;

import android.graphics.Typeface;

import anywheresoftware.b4a.BA;

public class TypefaceWrapper {
    public static Typeface LoadFromAssets(String fileName) {
        return Typeface.createFromAsset(BA.applicationContext.getAssets(), fileName);
    }

    public static Typeface getMATERIALICONS() {
        return Typeface.DEFAULT_BOLD;
    }
}
