// Stand-in for the B4A runtime's File keyword. Maps are written as text files, so their values read
// back as strings.
package anywheresoftware.b4a.objects.streams;

import android.os.Environment;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.Map;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class File {
    public static final String ASSETS_DIR = "AssetsDir";

    public static String getDirAssets() {
        return ASSETS_DIR;
    }

    public static String getDirInternal() {
        return BA.applicationContext.getFilesDir().toString();
    }

    public static String getDirRootExternal() {
        return Environment.getExternalStorageDirectory().toString();
    }

    public static boolean Exists(String dir, String fileName) {
        if (ASSETS_DIR.equals(dir)) {
            try (InputStream in = OpenInputStream(dir, fileName)) {
                return true;
            } catch (IOException e) {
                return false;
            }
        }
        return new java.io.File(dir, fileName).exists();
    }

    public static boolean Delete(String dir, String fileName) {
        return new java.io.File(dir, fileName).delete();
    }

    public static InputStream OpenInputStream(String dir, String fileName) throws IOException {
        if (ASSETS_DIR.equals(dir))
            return BA.applicationContext.getAssets().open(fileName);
        return new FileInputStream(new java.io.File(dir, fileName));
    }

    private static OutputStream openOutput(String dir, String fileName) throws IOException {
        java.io.File f = new java.io.File(dir, fileName);
        f.getParentFile().mkdirs();
        return new FileOutputStream(f);
    }

    public static void Copy(String dirSource, String fileSource, String dirTarget, String fileTarget) throws IOException {
        try (InputStream in = OpenInputStream(dirSource, fileSource);
             OutputStream out = openOutput(dirTarget, fileTarget)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; )
                out.write(buf, 0, n);
        }
    }

    public static void WriteMap(String dir, String fileName, Map map) throws IOException {
        Properties p = new Properties();
        for (java.util.Map.Entry<Object, Object> e : map.getObject().entrySet())
            p.setProperty(String.valueOf(e.getKey()), BA.ObjectToString(e.getValue()));
        try (OutputStreamWriter w = new OutputStreamWriter(openOutput(dir, fileName), StandardCharsets.UTF_8)) {
            p.store(w, null);
        }
    }

    /** Reads the file's keys into the given map, keeping its other entries. */
    public static Map ReadMap2(String dir, String fileName, Map map) throws IOException {
        Properties p = new Properties();
        try (InputStreamReader r = new InputStreamReader(OpenInputStream(dir, fileName), StandardCharsets.UTF_8)) {
            p.load(r);
        }
        if (!map.IsInitialized())
            map.Initialize();
        for (String key : p.stringPropertyNames())
            map.Put(key, p.getProperty(key));
        return map;
    }
}
