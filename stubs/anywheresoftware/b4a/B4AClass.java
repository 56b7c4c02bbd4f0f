// Stand-in for the B4A runtime: the base of the project's class modules.
package anywheresoftware.b4a;

public interface B4AClass {
    BA getBA();

    boolean IsInitialized();

    abstract class ImplB4AClass implements B4AClass {
        protected BA ba;

        public BA getBA() {
            return ba;
        }

        public boolean IsInitialized() {
            return ba != null;
        }

        /** The BA of the activity in front of the module that made this instance, if any. */
        public BA getActivityBA() {
            return ba == null ? null : ba.sharedProcessBA.activityBA;
        }
    }
}
