// Stand-in for the B4A runtime: the base of the view wrappers. Positions live in the view's
// AbsoluteLayout parameters, so they hold before the first layout pass.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

@SuppressWarnings("deprecation")
public abstract class ViewWrapper<T extends View> extends AbsObjectWrapper<T> {
    protected BA ba;
    protected String eventName;

    public void Initialize(BA ba, String eventName) {
        innerInitialize(ba, eventName.toLowerCase(BA.cul), false);
    }

    /** Makes the view (unless it is kept) and joins the eventName_* subs that the module has. */
    public void innerInitialize(final BA ba, final String eventName, boolean keepOldObject) {
        if (!keepOldObject)
            setObject(createView(ba.context));
        this.ba = ba;
        this.eventName = eventName;
        final View v = getObject();
        if (eventName.length() == 0)
            return;
        if (ba.subExists(eventName + "_click")) {
            v.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    ba.raiseEvent(view, eventName + "_click");
                }
            });
        }
        if (ba.subExists(eventName + "_longclick")) {
            v.setOnLongClickListener(new View.OnLongClickListener() {
                public boolean onLongClick(View view) {
                    ba.raiseEvent(view, eventName + "_longclick");
                    return true;
                }
            });
        }
        if (ba.subExists(eventName + "_touch")) {
            v.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View view, MotionEvent e) {
                    ba.raiseEvent(view, eventName + "_touch", e.getAction(), e.getX(), e.getY());
                    return true;
                }
            });
        }
    }

    protected T createView(Context context) {
        throw new RuntimeException(getClass().getSimpleName() + " is made by its layout.");
    }

    private AbsoluteLayout.LayoutParams params() {
        ViewGroup.LayoutParams p = getObject().getLayoutParams();
        if (p instanceof AbsoluteLayout.LayoutParams)
            return (AbsoluteLayout.LayoutParams) p;
        return null;
    }

    private void changed() {
        getObject().requestLayout();
    }

    public int getLeft() {
        AbsoluteLayout.LayoutParams p = params();
        return p != null ? p.x : getObject().getLeft();
    }

    public void setLeft(int left) {
        AbsoluteLayout.LayoutParams p = params();
        if (p != null) {
            p.x = left;
            changed();
        }
    }

    public int getTop() {
        AbsoluteLayout.LayoutParams p = params();
        return p != null ? p.y : getObject().getTop();
    }

    public void setTop(int top) {
        AbsoluteLayout.LayoutParams p = params();
        if (p != null) {
            p.y = top;
            changed();
        }
    }

    public int getWidth() {
        ViewGroup.LayoutParams p = getObject().getLayoutParams();
        return p != null && p.width >= 0 ? p.width : getObject().getWidth();
    }

    public void setWidth(int width) {
        ViewGroup.LayoutParams p = getObject().getLayoutParams();
        if (p != null) {
            p.width = width;
            changed();
        }
    }

    public int getHeight() {
        ViewGroup.LayoutParams p = getObject().getLayoutParams();
        return p != null && p.height >= 0 ? p.height : getObject().getHeight();
    }

    public void setHeight(int height) {
        ViewGroup.LayoutParams p = getObject().getLayoutParams();
        if (p != null) {
            p.height = height;
            changed();
        }
    }

    public void SetLayout(int left, int top, int width, int height) {
        setLeft(left);
        setTop(top);
        setWidth(width);
        setHeight(height);
    }

    public boolean getVisible() {
        return getObject().getVisibility() == View.VISIBLE;
    }

    public void setVisible(boolean visible) {
        getObject().setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setEnabled(boolean enabled) {
        getObject().setEnabled(enabled);
    }

    public void setBackground(Drawable d) {
        getObject().setBackground(d);
    }

    public void setColor(int color) {
        getObject().setBackground(new ColorDrawable(color));
    }

    public Object getParent() {
        return getObject().getParent();
    }

    public void RemoveView() {
        if (getObject().getParent() instanceof ViewGroup)
            ((ViewGroup) getObject().getParent()).removeView(getObject());
    }

    public void Invalidate() {
        getObject().invalidate();
    }

    /** A wrapper for a view that the module names without a typed field. */
    public static class PlainViewWrapper extends ViewWrapper<View> {
    }
}
