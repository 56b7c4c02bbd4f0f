// Stand-in for Google Play services: a list of loaded values; release() empties it.
package com.google.android.gms.common.data;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class AbstractDataBuffer<T> implements Iterable<T> {
    private final ArrayList<T> items;
    private boolean released;

    /**
     * Holds a copy of the list, where the library's buffers read rows from a DataHolder.
     */
    protected AbstractDataBuffer(List<? extends T> items) { this.items = new ArrayList<>(items); }
    public int getCount() { return items.size(); }

    public T get(int position) {
        if (released)
            throw new IllegalStateException("The buffer has been released.");
        return items.get(position);
    }

    public void release() {
        released = true;
        items.clear();
    }

    public boolean isClosed() { return released; }
    @Override public Iterator<T> iterator() { return new ArrayList<>(items).iterator(); }
}
