// Stand-in for the B4A runtime: what AbsObjectWrapper.ConvertToWrapper takes.
package anywheresoftware.b4a;

public interface ObjectWrapper<T> {
    T getObject();

    void setObject(T object);
}
