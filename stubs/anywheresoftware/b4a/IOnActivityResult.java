// Stand-in for the B4A runtime: the callback that BA.startActivityForResult calls with the result.
package anywheresoftware.b4a;

import android.content.Intent;

public interface IOnActivityResult {
    void ResultArrived(int resultCode, Intent intent);
}
