// Stand-in for the B4A runtime: Canvas, drawing into a bitmap. Initialized on a view, it draws the
// view's background into a new bitmap the size of the view and makes that bitmap the background.
package anywheresoftware.b4a.objects.drawable;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import anywheresoftware.b4a.AbsObjectWrapper;

public class CanvasWrapper {
    private Canvas canvas;
    private Bitmap bitmap;

    public void Initialize(View view) {
        ViewGroup.LayoutParams p = view.getLayoutParams();
        int w = p != null && p.width > 0 ? p.width : view.getWidth();
        int h = p != null && p.height > 0 ? p.height : view.getHeight();
        bitmap = Bitmap.createBitmap(Math.max(1, w), Math.max(1, h), Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        Drawable background = view.getBackground();
        if (background != null) {
            background.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
            background.draw(canvas);
        }
        view.setBackground(new android.graphics.drawable.BitmapDrawable(view.getResources(), bitmap));
    }

    public void Initialize2(Bitmap mutableBitmap) {
        bitmap = mutableBitmap;
        canvas = new Canvas(bitmap);
    }

    public BitmapWrapper getBitmap() {
        BitmapWrapper b = new BitmapWrapper();
        b.setObject(bitmap);
        return b;
    }

    public void DrawDrawable(Drawable drawable, Rect dest) {
        drawable.setBounds(dest);
        drawable.draw(canvas);
    }

    /** A null source rectangle draws the whole bitmap. */
    public void DrawBitmap(Bitmap bmp, Rect src, Rect dest) {
        canvas.drawBitmap(bmp, src, dest, new Paint(Paint.FILTER_BITMAP_FLAG));
    }

    public float MeasureStringWidth(String text, Typeface typeface, float textSize) {
        Paint p = new Paint();
        p.setTypeface(typeface);
        p.setTextSize(textSize * canvasDensity());
        return p.measureText(text);
    }

    private float canvasDensity() {
        return anywheresoftware.b4a.BA.applicationContext.getResources().getDisplayMetrics().scaledDensity;
    }

    public static class BitmapWrapper extends AbsObjectWrapper<Bitmap> {
        public void Initialize3(Bitmap bitmap) {
            setObject(bitmap);
        }

        public int getWidth() {
            return getObject().getWidth();
        }

        public int getHeight() {
            return getObject().getHeight();
        }
    }

    public static class RectWrapper extends AbsObjectWrapper<Rect> {
        public void Initialize(int left, int top, int right, int bottom) {
            setObject(new Rect(left, top, right, bottom));
        }
    }
}
