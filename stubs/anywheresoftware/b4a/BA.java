// Stand-in for the B4A runtime's BA: a small working replacement written from its callers in this
// project. It loads a module's subs by name, raises events to them, runs resumable subs (Wait For,
// Sleep) on the main looper and routes activity results.
package anywheresoftware.b4a;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

public class BA {
    @Retention(RetentionPolicy.RUNTIME) @Target(ElementType.TYPE)
    public @interface ShortName { String value(); }
    @Retention(RetentionPolicy.RUNTIME) @Target(ElementType.TYPE)
    public @interface Version { float value(); }
    @Retention(RetentionPolicy.RUNTIME) @Target(ElementType.TYPE)
    public @interface Author { String value(); }

    /** Implemented by generated classes; events are found through htSubs, so this answers SubNotFound. */
    public interface SubDelegator {
        Object SubNotFound = new Object();
        Object callSub(String sub, Object sender, Object[] args) throws Exception;
    }

    /** A list that a For Each loop walks by index. */
    public interface IterableList {
        int getSize();
        Object Get(int index);
    }

    /** A sub that waits (Wait For, Sleep) and is resumed later at its saved state. */
    public abstract static class ResumableSub {
        public int state;
        public abstract void resume(BA ba, Object[] result) throws Exception;
    }

    /** What the BAs of one module share: pause state, activity results and the activity's BA. */
    public static class SharedProcessBA {
        public final boolean isService;
        public BA activityBA;
        boolean activityPaused = true;
        int onActivityResultCode = 1;
        final HashMap<Integer, IOnActivityResult> onActivityResultMap = new HashMap<>();
        final ArrayList<Runnable> callsWhenResumed = new ArrayList<>();

        SharedProcessBA(boolean isService) {
            this.isService = isService;
        }
    }

    private static class Waiter {
        final ResumableSub sub;
        final BA ba;
        final Object senderFilter;

        Waiter(ResumableSub sub, BA ba, Object senderFilter) {
            this.sub = sub;
            this.ba = ba;
            this.senderFilter = senderFilter;
        }
    }

    public static Context applicationContext;
    public static String packageName;
    public static final Locale cul = Locale.US;
    public static final ThreadLocal<Object> senderHolder = new ThreadLocal<>();
    private static Handler handler;
    private static Exception lastException;

    public final Context context;
    public final Object eventsTarget;
    public final BA processBA;
    public final String className;
    public final SharedProcessBA sharedProcessBA;
    public Activity activity;
    public Object vg;
    public Service service;
    public HashMap<String, Method> htSubs;
    private final HashMap<String, ArrayList<Waiter>> waiters = new HashMap<>();

    /** The BA of a module: processBA null makes a process BA; otherwise the activity's BA. */
    public BA(Context context, Object vg, BA processBA, String notUsed, String className) {
        if (applicationContext == null && context != null) {
            applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            packageName = notUsed;
        }
        this.context = context;
        this.vg = vg;
        this.className = className;
        this.eventsTarget = null;
        this.processBA = processBA;
        if (context instanceof Activity)
            activity = (Activity) context;
        if (processBA == null) {
            sharedProcessBA = new SharedProcessBA(context instanceof Service);
        } else {
            sharedProcessBA = processBA.sharedProcessBA;
            htSubs = processBA.htSubs;
            sharedProcessBA.activityBA = this;
        }
    }

    /** The BA of a class instance: events go to the instance's own subs. */
    public BA(BA parent, Object eventsTarget, HashMap<String, Method> htSubs, String className) {
        this.context = parent.context;
        this.vg = parent.vg;
        this.activity = parent.activity;
        this.eventsTarget = eventsTarget;
        this.htSubs = htSubs;
        this.className = className;
        this.processBA = parent.processBA != null ? parent.processBA : parent;
        this.sharedProcessBA = parent.sharedProcessBA;
    }

    /**
     * Always false in this stub, so callers never take their shell-mode branch; B4A's runtime
     * answers true when the app runs in its rapid-debug shell.
     */
    public static boolean isShellModeRuntimeCheck(BA ba) {
        return false;
    }

    public void loadHtSubs(Class<?> cls) {
        htSubs = new HashMap<>();
        for (Method m : cls.getDeclaredMethods()) {
            if (m.getName().startsWith("_") && Modifier.isPublic(m.getModifiers()))
                htSubs.put(m.getName().substring(1).toLowerCase(cul), m);
        }
    }

    public boolean subExists(String sub) {
        return htSubs != null && htSubs.containsKey(sub.toLowerCase(cul));
    }

    public static Handler handler() {
        if (handler == null)
            handler = new Handler(Looper.getMainLooper());
        return handler;
    }

    public void setActivityPaused(boolean paused) {
        sharedProcessBA.activityPaused = paused;
        if (!paused) {
            ArrayList<Runnable> calls = new ArrayList<>(sharedProcessBA.callsWhenResumed);
            sharedProcessBA.callsWhenResumed.clear();
            for (Runnable r : calls)
                r.run();
        }
    }

    public boolean isActivityPaused() {
        return !sharedProcessBA.isService && sharedProcessBA.activityPaused;
    }

    /** Runs now when the module is in front, or when it next resumes. */
    public void runWhenResumed(Runnable r) {
        if (isActivityPaused())
            sharedProcessBA.callsWhenResumed.add(r);
        else
            r.run();
    }

    public Object runHook(String hook, Object target, Object[] args) {
        return null;
    }

    public Object raiseEvent(Object sender, String event, Object... params) {
        return raiseEvent2(sender, false, event, false, params);
    }

    /** A Wait For on this event takes it first; otherwise the module's sub of that name runs. */
    public Object raiseEvent2(Object sender, boolean allowDuringPause, String event, boolean throwErrorIfMissing,
                              Object... params) {
        String name = event.toLowerCase(cul);
        if (resumeWaiter(name, sender, params))
            return null;
        if (!allowDuringPause && eventsTarget == null && isActivityPaused()) {
            Log("ignoring event while paused: " + name);
            return null;
        }
        Method m = htSubs == null ? null : htSubs.get(name);
        if (m == null) {
            if (throwErrorIfMissing)
                throw new RuntimeException("Sub " + name + " was not found.");
            return null;
        }
        senderHolder.set(sender);
        Object[] args = params == null ? new Object[0] : params;
        if (m.getParameterTypes().length < args.length) {
            Object[] fewer = new Object[m.getParameterTypes().length];
            System.arraycopy(args, 0, fewer, 0, fewer.length);
            args = fewer;
        }
        try {
            return m.invoke(Modifier.isStatic(m.getModifiers()) ? null : eventsTarget, args);
        } catch (InvocationTargetException e) {
            Throwable t = e.getCause();
            throw t instanceof RuntimeException ? (RuntimeException) t : new RuntimeException(t);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    public void raiseEventFromDifferentThread(final Object sender, Object container, int taskId, final String event,
                                              final boolean throwErrorIfMissing, final Object[] params) {
        handler().post(new Runnable() {
            public void run() {
                raiseEvent2(sender, false, event, throwErrorIfMissing, params);
            }
        });
    }

    private BA waitOwner() {
        return eventsTarget == null && processBA != null ? processBA : this;
    }

    public void waitFor(String event, ResumableSub sub, Object senderFilter) {
        String name = event.toLowerCase(cul);
        BA owner = waitOwner();
        ArrayList<Waiter> list = owner.waiters.get(name);
        if (list == null)
            owner.waiters.put(name, list = new ArrayList<>());
        list.add(new Waiter(sub, this, senderFilter));
    }

    private boolean resumeWaiter(String name, Object sender, Object[] params) {
        ArrayList<Waiter> list = waitOwner().waiters.get(name);
        if (list == null)
            return false;
        for (Iterator<Waiter> it = list.iterator(); it.hasNext(); ) {
            Waiter w = it.next();
            if (w.senderFilter != null && w.senderFilter != sender)
                continue;
            it.remove();
            resume(w.sub, w.ba, params == null ? new Object[0] : params);
            return true;
        }
        return false;
    }

    public static void resume(ResumableSub sub, BA ba, Object[] result) {
        try {
            sub.resume(ba, result);
        } catch (Exception e) {
            ba.setLastException(e);
            throw e instanceof RuntimeException ? (RuntimeException) e : new RuntimeException(e);
        }
    }

    public void setLastException(Exception e) {
        lastException = e;
    }

    public static Exception getLastException() {
        return lastException;
    }

    /** Registers the callback under the next request code, then starts the intent from the activity. */
    public void startActivityForResult(IOnActivityResult callback, Intent intent) {
        BA ab = sharedProcessBA.activityBA;
        if (ab == null || ab.activity == null) {
            LogError("startActivityForResult: no activity");
            return;
        }
        int code = sharedProcessBA.onActivityResultCode++;
        sharedProcessBA.onActivityResultMap.put(code, callback);
        ab.activity.startActivityForResult(intent, code);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        IOnActivityResult callback = sharedProcessBA.onActivityResultMap.remove(requestCode);
        if (callback != null)
            callback.ResultArrived(resultCode, data);
    }

    public static void Log(String message) {
        Log.i("B4A", String.valueOf(message));
    }

    public static void LogInfo(String message) {
        Log(message);
    }

    public static void LogError(String message) {
        Log.e("B4A", String.valueOf(message));
    }

    public static String ObjectToString(Object o) {
        if (o == null)
            return "null";
        if (o instanceof Double || o instanceof Float)
            return NumberToString(((Number) o).doubleValue());
        return String.valueOf(o);
    }

    public static CharSequence ObjectToCharSequence(Object o) {
        return o instanceof CharSequence ? (CharSequence) o : ObjectToString(o);
    }

    public static double ObjectToNumber(Object o) {
        if (o instanceof Number)
            return ((Number) o).doubleValue();
        if (o instanceof Boolean)
            return (Boolean) o ? 1 : 0;
        return Double.parseDouble(String.valueOf(o).trim());
    }

    public static String NumberToString(double d) {
        if (d == Math.rint(d) && !Double.isInfinite(d) && Math.abs(d) < 1e15)
            return Long.toString((long) d);
        return Double.toString(d);
    }

    public static String NumberToString(long l) {
        return Long.toString(l);
    }

    public static String NumberToString(int i) {
        return Integer.toString(i);
    }

    public static String NumberToString(float f) {
        return NumberToString((double) f);
    }

    /** The index of the first value equal to test, or -1. */
    public static int switchObjectToInt(Object test, Object... values) {
        for (int i = 0; i < values.length; i++) {
            if (test instanceof Number && values[i] instanceof Number) {
                if (((Number) test).doubleValue() == ((Number) values[i]).doubleValue())
                    return i;
            } else if (String.valueOf(test).equals(String.valueOf(values[i]))) {
                return i;
            }
        }
        return -1;
    }

    public static String TypeToString(Object o, boolean isClass) {
        StringBuilder sb = new StringBuilder("[");
        for (Field f : o.getClass().getFields()) {
            if (Modifier.isStatic(f.getModifiers()))
                continue;
            if (sb.length() > 1)
                sb.append(", ");
            try {
                sb.append(f.getName()).append('=').append(f.get(o));
            } catch (IllegalAccessException e) {
                sb.append(f.getName()).append("=?");
            }
        }
        return sb.append(']').toString();
    }
}
