// Stand-in for B4A's JavaObject library: calls Java members by name through reflection. A nested
// class may be named with a dot (outer.Inner).
package anywheresoftware.b4j.object;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class JavaObject extends AbsObjectWrapper<Object> {
    private Class<?> staticClass;

    /**
     * Dotted nested names resolve here too, unlike JavaObject, which needs the Outer$Inner form.
     */
    public static Class<?> classForName(String name) throws ClassNotFoundException {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            int dot = name.lastIndexOf('.');
            if (dot < 0)
                throw e;
            return Class.forName(classForName(name.substring(0, dot)).getName() + "$" + name.substring(dot + 1));
        }
    }

    public JavaObject InitializeContext(BA ba) {
        setObject(ba.activity != null ? ba.activity : ba.context);
        return this;
    }

    public JavaObject InitializeStatic(String className) throws ClassNotFoundException {
        staticClass = classForName(className);
        setObject(staticClass);
        return this;
    }

    public JavaObject InitializeNewInstance(String className, Object[] params) throws Exception {
        Object[] args = params == null ? new Object[0] : params;
        for (Constructor<?> c : classForName(className).getConstructors()) {
            if (matches(c.getParameterTypes(), args)) {
                setObject(c.newInstance(args));
                return this;
            }
        }
        throw new NoSuchMethodException("No constructor of " + className + " takes these parameters.");
    }

    public JavaObject InitializeArray(String className, Object[] values) throws ClassNotFoundException {
        Object array = Array.newInstance(classForName(className), values.length);
        for (int i = 0; i < values.length; i++)
            Array.set(array, i, values[i]);
        setObject(array);
        return this;
    }

    public Object RunMethod(String name, Object[] params) throws Exception {
        Object[] args = params == null ? new Object[0] : params;
        Object target = staticClass != null ? null : getObject();
        Class<?> cls = staticClass != null ? staticClass : getObject().getClass();
        for (Method m : cls.getMethods()) {
            if (m.getName().equals(name) && matches(m.getParameterTypes(), args))
                return m.invoke(target, args);
        }
        throw new NoSuchMethodException(cls.getName() + "." + name);
    }

    public JavaObject RunMethodJO(String name, Object[] params) throws Exception {
        JavaObject jo = new JavaObject();
        jo.setObject(RunMethod(name, params));
        return jo;
    }

    private static boolean matches(Class<?>[] types, Object[] args) {
        if (types.length != args.length)
            return false;
        for (int i = 0; i < types.length; i++) {
            if (args[i] == null)
                continue;
            Class<?> t = types[i].isPrimitive() ? Array.get(Array.newInstance(types[i], 1), 0).getClass() : types[i];
            if (!t.isInstance(args[i]))
                return false;
        }
        return true;
    }
}
