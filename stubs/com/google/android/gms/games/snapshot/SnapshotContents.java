// Stand-in for Google Play services: the bytes of an open saved game; closed by commit or discard.
package com.google.android.gms.games.snapshot;

import java.io.IOException;
import java.util.Arrays;

public final class SnapshotContents {
    byte[] data;
    boolean closed;

    SnapshotContents(byte[] data) { this.data = data.clone(); }
    public boolean isClosed() { return closed; }

    public byte[] readFully() throws IOException {
        if (closed)
            throw new IOException("Snapshot contents are closed");
        return data.clone();
    }

    /** Replaces the contents; false once closed. */
    public boolean writeBytes(byte[] content) {
        if (closed)
            return false;
        data = content.clone();
        return true;
    }

    /** Writes count bytes of content, from sourceIndex, at dstOffset (growing the contents); false once closed or out of range. */
    public boolean modifyBytes(int dstOffset, byte[] content, int sourceIndex, int count) {
        if (closed || dstOffset < 0 || dstOffset > data.length || sourceIndex < 0 || count < 0
                || sourceIndex + count > content.length)
            return false;
        if (dstOffset + count > data.length)
            data = Arrays.copyOf(data, dstOffset + count);
        System.arraycopy(content, sourceIndex, data, dstOffset, count);
        return true;
    }
}
