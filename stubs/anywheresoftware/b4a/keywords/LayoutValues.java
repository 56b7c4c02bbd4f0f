// Stand-in for the B4A runtime: the screen values a designer script gets (unused by these scripts).
package anywheresoftware.b4a.keywords;

public class LayoutValues {
    public int Width;
    public int Height;
    public float Scale;
}
