// Stand-in for the B4A runtime: the absolute layout that activities and panels place views on.
package anywheresoftware.b4a;

import android.content.Context;
import android.widget.AbsoluteLayout;

@SuppressWarnings("deprecation")
public class BALayout extends AbsoluteLayout {
    public BALayout(Context context) {
        super(context);
    }

    public BALayout(Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
