// Stand-in for the B4A runtime: Panel, a view group that layouts can load into.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.view.View;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.LayoutBuilder;

@SuppressWarnings("deprecation")
public class PanelWrapper extends ViewWrapper<BALayout> {
    @Override
    protected BALayout createView(Context context) {
        return new BALayout(context);
    }

    public void AddView(View view, int left, int top, int width, int height) {
        getObject().addView(view, new android.widget.AbsoluteLayout.LayoutParams(width, height, left, top));
    }

    public void LoadLayout(String layoutFile, BA ba) throws Exception {
        LayoutBuilder.loadLayout(getObject(), layoutFile, ba, getWidth(), getHeight());
    }

    public void RemoveAllViews() {
        getObject().removeAllViews();
    }
}
