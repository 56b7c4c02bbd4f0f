// Stand-in for the Reflection library: reads fields and calls methods by name.
package anywheresoftware.b4a.agraham.reflection;

import java.lang.reflect.Method;

public class Reflection {
    public Object Target;

    public Object GetStaticField(String className, String field) throws Exception {
        return Class.forName(className).getField(field).get(null);
    }

    /**
     * Ignores types and calls the first public method that matches the name and argument count,
     * where the Reflection library selects by those types.
     */
    public Object RunStaticMethod(String className, String method, Object[] params, String[] types) throws Exception {
        return call(Class.forName(className), null, method, params);
    }

    public Object RunMethod(String method) throws Exception {
        return call(Target.getClass(), Target, method, null);
    }

    private static Object call(Class<?> cls, Object target, String name, Object[] params) throws Exception {
        int count = params == null ? 0 : params.length;
        for (Method m : cls.getMethods()) {
            if (m.getName().equals(name) && m.getParameterTypes().length == count)
                return m.invoke(target, params == null ? new Object[0] : params);
        }
        throw new NoSuchMethodException(cls.getName() + "." + name);
    }
}
