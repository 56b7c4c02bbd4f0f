// Stand-in for B4A's RandomAccessFile library: WriteB4XObject/ReadB4XObject keep numbers, booleans,
// strings, maps and lists as they were.
package anywheresoftware.b4a.randomaccessfile;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;

public class RandomAccessFile {
    private java.io.RandomAccessFile file;

    public void Initialize(String dir, String fileName, boolean readOnly) throws IOException {
        java.io.File f = new java.io.File(dir, fileName);
        if (!readOnly)
            f.getParentFile().mkdirs();
        file = new java.io.RandomAccessFile(f, readOnly ? "r" : "rw");
    }

    public void Close() throws IOException {
        file.close();
    }

    /**
     * Writes a layout of this stub's own, a four-byte length and then tagged values, so files
     * written here and files written by B4X's serializer can't read each other.
     */
    public void WriteB4XObject(Object o, long position) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        write(new DataOutputStream(bytes), o);
        file.seek(position);
        file.writeInt(bytes.size());
        file.write(bytes.toByteArray());
        file.setLength(position + 4 + bytes.size());
    }

    public Object ReadB4XObject(long position) throws IOException {
        file.seek(position);
        byte[] data = new byte[file.readInt()];
        file.readFully(data);
        return read(new DataInputStream(new ByteArrayInputStream(data)));
    }

    private static void write(DataOutputStream out, Object o) throws IOException {
        if (o instanceof anywheresoftware.b4a.ObjectWrapper)
            o = ((anywheresoftware.b4a.ObjectWrapper<?>) o).getObject();
        if (o == null) {
            out.writeByte(0);
        } else if (o instanceof Integer) {
            out.writeByte(1);
            out.writeInt((Integer) o);
        } else if (o instanceof Long) {
            out.writeByte(2);
            out.writeLong((Long) o);
        } else if (o instanceof Double) {
            out.writeByte(3);
            out.writeDouble((Double) o);
        } else if (o instanceof Boolean) {
            out.writeByte(4);
            out.writeBoolean((Boolean) o);
        } else if (o instanceof String) {
            out.writeByte(5);
            out.writeUTF((String) o);
        } else if (o instanceof java.util.Map) {
            java.util.Map<?, ?> m = (java.util.Map<?, ?>) o;
            out.writeByte(6);
            out.writeInt(m.size());
            for (java.util.Map.Entry<?, ?> e : m.entrySet()) {
                write(out, e.getKey());
                write(out, e.getValue());
            }
        } else if (o instanceof java.util.List) {
            java.util.List<?> l = (java.util.List<?>) o;
            out.writeByte(7);
            out.writeInt(l.size());
            for (Object item : l)
                write(out, item);
        } else if (o instanceof Float) {
            out.writeByte(8);
            out.writeFloat((Float) o);
        } else {
            // B4X's serializer also accepts arrays and byte values, but here any type not handled
            // above throws.
            throw new IOException("Type not supported: " + o.getClass());
        }
    }

    private static Object read(DataInputStream in) throws IOException {
        switch (in.readByte()) {
            case 0: return null;
            case 1: return in.readInt();
            case 2: return in.readLong();
            case 3: return in.readDouble();
            case 4: return in.readBoolean();
            case 5: return in.readUTF();
            case 6: {
                int n = in.readInt();
                java.util.Map<Object, Object> m = new LinkedHashMap<>();
                for (int i = 0; i < n; i++)
                    m.put(read(in), read(in));
                return m;
            }
            case 7: {
                int n = in.readInt();
                java.util.List<Object> l = new ArrayList<>();
                for (int i = 0; i < n; i++)
                    l.add(read(in));
                return l;
            }
            case 8: return in.readFloat();
            default: throw new IOException("Corrupted data");
        }
    }
}
