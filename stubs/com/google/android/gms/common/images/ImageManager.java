// Stand-in for Google Play services: loads the images behind the Uris the stand-in hands out. A Uri published by
// the server (a snapshot cover) gives that bitmap; any other Uri gives a small bitmap coloured from the Uri.
package com.google.android.gms.common.images;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.util.HashMap;

public final class ImageManager {
    public interface OnImageLoadedListener {
        void onImageLoaded(Uri uri, Drawable drawable, boolean isRequestedDrawable);
    }

    private static final HashMap<Uri, Bitmap> published = new HashMap<>();
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private ImageManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static ImageManager create(Context context) { return new ImageManager(context); }

    /** Server side: the bitmap that loading this Uri gives. */
    public static void publish(Uri uri, Bitmap bitmap) { published.put(uri, bitmap); }
    public static void clearPublished() { published.clear(); }

    private Drawable drawableFor(Uri uri) {
        if (uri == null)
            return null;
        Bitmap bmp = published.get(uri);
        if (bmp == null) {
            bmp = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
            bmp.eraseColor(0xFF000000 | uri.toString().hashCode());
        }
        return new BitmapDrawable(context.getResources(), bmp);
    }

    public void loadImage(final ImageView imageView, final Uri uri) {
        handler.post(new Runnable() {
            public void run() { imageView.setImageDrawable(drawableFor(uri)); }
        });
    }

    public void loadImage(final OnImageLoadedListener listener, final Uri uri) {
        handler.post(new Runnable() {
            public void run() {
                Drawable d = drawableFor(uri);
                listener.onImageLoaded(uri, d, d != null);
            }
        });
    }
}
