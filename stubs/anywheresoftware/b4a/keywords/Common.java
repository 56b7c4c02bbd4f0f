// Stand-in for the B4A runtime's keywords (Common): a small working replacement written from the
// calls that this project's modules make.
package anywheresoftware.b4a.keywords;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.Gravity;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.B4AException;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Random;

public class Common {
    public static final boolean True = true;
    public static final boolean False = false;
    public static final Object Null = null;
    public static final String CRLF = "\n";
    public static float Density = 1;
    public static final File File = new File();
    public static final DateTime DateTime = new DateTime();
    public static final Regex Regex = new Regex();
    public static final Colors Colors = null;
    public static final TypefaceWrapper Typeface = null;
    public static final Gravity Gravity = null;
    public static final DialogResponse DialogResponse = null;
    private static final Random random = new Random();

    public static class DialogResponse {
        public static final int POSITIVE = DialogInterface.BUTTON_POSITIVE;
        public static final int CANCEL = DialogInterface.BUTTON_NEUTRAL;
        public static final int NEGATIVE = DialogInterface.BUTTON_NEGATIVE;
    }

    public static void LogImpl(String id, String message, int color) {
        // The id and colour are dropped and only the message is logged, unlike B4A, where LogColor
        // passes the colour on so the line shows in that colour in the IDE log.
        BA.Log(message);
    }

    public static void Log(String message) {
        BA.Log(message);
    }

    public static String SmartStringFormatter(String format, Object o) {
        // The format is ignored and the value is always turned into plain text, unlike B4A, where
        // a smart string's formatter (a number format such as $1.2{...}, or xml or date) is
        // applied first.
        return BA.ObjectToString(o);
    }

    public static boolean Not(boolean b) {
        return !b;
    }

    public static double Floor(double d) {
        return Math.floor(d);
    }

    public static double Round(double d) {
        return Math.round(d);
    }

    /** The number with at least minimumIntegers digits before the point and at most maximumFractions after it. */
    public static String NumberFormat(double number, int minimumIntegers, int maximumFractions) {
        java.text.NumberFormat f = java.text.NumberFormat.getInstance(BA.cul);
        f.setMinimumIntegerDigits(minimumIntegers);
        f.setMaximumFractionDigits(maximumFractions);
        return f.format(number);
    }

    public static double Abs(double d) {
        return Math.abs(d);
    }

    public static double Max(double a, double b) {
        return Math.max(a, b);
    }

    public static double Min(double a, double b) {
        return Math.min(a, b);
    }

    /** A random integer from min (inclusive) to max (exclusive). */
    public static int Rnd(int min, int max) {
        return min + random.nextInt(max - min);
    }

    public static char Chr(int code) {
        return (char) code;
    }

    public static int DipToCurrent(int dips) {
        return Math.round(dips * density());
    }

    private static float density() {
        if (BA.applicationContext != null)
            Density = BA.applicationContext.getResources().getDisplayMetrics().density;
        return Density;
    }

    public static int PerXToCurrent(float percent, BA ba) {
        return (int) (percent / 100 * activitySize(ba, true));
    }

    public static int PerYToCurrent(float percent, BA ba) {
        return (int) (percent / 100 * activitySize(ba, false));
    }

    private static int activitySize(BA ba, boolean width) {
        android.view.View v = ba.vg instanceof android.view.View ? (android.view.View) ba.vg : null;
        if (v != null && v.getWidth() > 0)
            return width ? v.getWidth() : v.getHeight();
        android.util.DisplayMetrics dm = ba.context.getResources().getDisplayMetrics();
        return width ? dm.widthPixels : dm.heightPixels;
    }

    public static void ToastMessageShow(CharSequence message, boolean longDuration) {
        BA.Log("Toast: " + message);
        Toast.makeText(BA.applicationContext, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public static List ArrayToList(Object[] items) {
        return List.fromArray(items);
    }

    public static B4AException LastException(BA ba) {
        B4AException e = new B4AException();
        e.setObject(BA.getLastException());
        return e;
    }

    public static CanvasWrapper.BitmapWrapper LoadBitmap(String dir, String fileName) throws java.io.IOException {
        CanvasWrapper.BitmapWrapper b = new CanvasWrapper.BitmapWrapper();
        try (InputStream in = File.OpenInputStream(dir, fileName)) {
            b.setObject(BitmapFactory.decodeStream(in));
        }
        return b;
    }

    public static CanvasWrapper.BitmapWrapper LoadBitmapResize(String dir, String fileName, int width, int height,
                                                               boolean keepAspectRatio) throws java.io.IOException {
        Bitmap src = LoadBitmap(dir, fileName).getObject();
        if (keepAspectRatio) {
            float r = Math.min(width / (float) src.getWidth(), height / (float) src.getHeight());
            width = Math.max(1, Math.round(src.getWidth() * r));
            height = Math.max(1, Math.round(src.getHeight() * r));
        }
        CanvasWrapper.BitmapWrapper b = new CanvasWrapper.BitmapWrapper();
        b.setObject(Bitmap.createScaledBitmap(src, width, height, true));
        return b;
    }

    public static void WaitFor(String event, BA ba, BA.ResumableSub sub, Object senderFilter) {
        ba.waitFor(event, sub, senderFilter);
    }

    public static void Sleep(final BA ba, final BA.ResumableSub sub, int milliseconds) {
        BA.handler().postDelayed(new Runnable() {
            public void run() {
                BA.resume(sub, ba, new Object[0]);
            }
        }, Math.max(0, milliseconds));
    }

    /** The BA of a module (its class, from getObject()) or of a class instance. */
    public static BA getComponentBA(Object component) {
        if (component instanceof B4AClass)
            return ((B4AClass) component).getBA();
        try {
            Field f = ((Class<?>) component).getField("processBA");
            return (BA) f.get(null);
        } catch (Exception e) {
            throw new RuntimeException("Not a module: " + component, e);
        }
    }

    public static boolean IsPaused(BA ba, Object component) {
        BA target = getComponentBA(component);
        return target == null || target.isActivityPaused();
    }

    public static Object CallSubNew(BA ba, Object component, String sub) {
        return callSub(component, sub);
    }

    public static Object CallSubNew2(BA ba, Object component, String sub, Object arg) {
        return callSub(component, sub, arg);
    }

    /** Calls the sub now; an activity that is paused, or a module never started, is skipped. */
    private static Object callSub(Object component, String sub, Object... args) {
        BA target = getComponentBA(component);
        if (target == null)
            return "";
        Object r = target.raiseEvent2(null, component instanceof B4AClass, sub, false, args);
        return r == null ? "" : r;
    }

    public static void CallSubDelayed2(BA ba, Object component, String sub, Object arg) {
        callSubDelayed(ba, component, sub, arg);
    }

    public static void CallSubDelayed3(BA ba, Object component, String sub, Object arg1, Object arg2) {
        callSubDelayed(ba, component, sub, arg1, arg2);
    }

    /** Runs the sub from the message queue; a paused activity gets it when it next resumes. */
    private static void callSubDelayed(final BA ba, final Object component, final String sub, final Object... args) {
        BA.handler().post(new Runnable() {
            public void run() {
                final BA target = getComponentBA(component);
                if (target == null) {
                    StartActivity(ba, component);
                    BA.handler().postDelayed(this, 50);
                    return;
                }
                target.runWhenResumed(new Runnable() {
                    public void run() {
                        target.raiseEvent2(null, true, sub, false, args);
                    }
                });
            }
        });
    }

    public static void StartActivity(BA ba, Object activity) {
        Intent i = new Intent(ba.context, (Class<?>) activity);
        if (ba.activity == null)
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ba.context.startActivity(i);
    }

    /** Shows a message box; its button raises msgbox_result (a DialogResponse value) on ba. */
    public static Object Msgbox2Async(CharSequence message, CharSequence title, String positive, String cancel,
                                      String negative, Object icon, final BA ba, boolean cancelable) {
        final Object sender = new Object();
        DialogInterface.OnClickListener l = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface d, int which) {
                ba.raiseEvent(sender, "msgbox_result", which);
            }
        };
        // The icon argument is ignored, and closing a cancelable box with back or an outside tap
        // raises nothing, unlike B4A, which shows the icon and raises msgbox_result with
        // DialogResponse.CANCEL in that case.
        AlertDialog.Builder b = new AlertDialog.Builder(ba.activity != null ? ba.activity : ba.context)
                .setMessage(message).setTitle(title).setCancelable(cancelable);
        if (positive.length() > 0)
            b.setPositiveButton(positive, l);
        if (cancel.length() > 0)
            b.setNeutralButton(cancel, l);
        if (negative.length() > 0)
            b.setNegativeButton(negative, l);
        b.show();
        return sender;
    }

    public static Object MsgboxAsync(CharSequence message, CharSequence title, BA ba) {
        return Msgbox2Async(message, title, "OK", "", "", null, ba, true);
    }
}
