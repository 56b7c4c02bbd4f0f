// Stand-in for the B4A runtime: Spinner, raising ItemClick (Position As Int, Value As Object) when
// the user picks an item.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import anywheresoftware.b4a.BA;

import java.util.ArrayList;

public class SpinnerWrapper extends ViewWrapper<Spinner> {
    private final ArrayList<String> items = new ArrayList<>();
    private int selectedByCode = -1;

    @Override
    protected Spinner createView(Context context) {
        return new Spinner(context);
    }

    @Override
    public void innerInitialize(final BA ba, final String eventName, boolean keepOldObject) {
        super.innerInitialize(ba, eventName, keepOldObject);
        getObject().setAdapter(new ArrayAdapter<String>(ba.context, android.R.layout.simple_spinner_item, items));
        getObject().setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == selectedByCode) {
                    selectedByCode = -1;
                    return;
                }
                ba.raiseEvent(getObject(), eventName + "_itemclick", position, items.get(position));
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    public void Add(String item) {
        items.add(item);
        ((ArrayAdapter<?>) getObject().getAdapter()).notifyDataSetChanged();
    }

    public int getSelectedIndex() {
        return getObject().getSelectedItemPosition();
    }

    /** Selecting from code raises no ItemClick. */
    public void setSelectedIndex(int index) {
        selectedByCode = index;
        getObject().setSelection(index);
    }
}
