// Replacement for the in-house framework, written from the app's calls.
package cn.android_mobile.toolkit;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.MessageDigest;

import cn.android_mobile.core.BasicApplication;

/**
 * Java-serialized values in files under the application's files dir: a plain store, a "forever" store
 * and the interface (HTTP reply) cache, which is scoped by cacheKey (the logged-in user).
 */
public class CacheUtil {
    /** Set to the user id after login; scopes the interface cache. */
    public static String cacheKey = "";

    private static final String PLAIN = "cache_object";
    private static final String FOREVER = "cache_forever";
    private static final String INTERFACE = "cache_interface";

    public static void saveObject(String key, Object value) {
        write(PLAIN, key, value);
    }

    public static Object getObject(String key) {
        return read(PLAIN, key);
    }

    public static void saveForeverObject(String key, Object value) {
        write(FOREVER, key, value);
    }

    public static Object getForeverObject(String key) {
        return read(FOREVER, key);
    }

    public static void saveInteger(String key, int value) {
        write(PLAIN, key, Integer.valueOf(value));
    }

    public static int getInteger(String key) {
        Object o = read(PLAIN, key);
        return o instanceof Integer ? (Integer) o : 0;
    }

    public static void saveBoolean(String key, boolean value) {
        write(PLAIN, key, Boolean.valueOf(value));
    }

    public static boolean getBoolean(String key) {
        Object o = read(PLAIN, key);
        return o instanceof Boolean && (Boolean) o;
    }

    public static void clear(String key) {
        write(PLAIN, key, null);
    }

    /** Cached reply for a request key, or null. */
    public static Object getInterfaceCache(String key) {
        return read(INTERFACE, userKey() + "|" + key);
    }

    public static void saveInterfaceCache(String key, Object value) {
        write(INTERFACE, userKey() + "|" + key, value);
    }

    /** Forgets every cached reply. */
    public static synchronized void clearInterfaceCache() {
        File dir = dir(INTERFACE);
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    private static String userKey() {
        return cacheKey == null ? "" : cacheKey;
    }

    private static File dir(String store) {
        Context c = BasicApplication.context;
        if (c == null) {
            return null;
        }
        File d = new File(c.getFilesDir(), store);
        d.mkdirs();
        return d;
    }

    private static File file(String store, String key) {
        File d = dir(store);
        if (d == null) {
            return null;
        }
        try {
            byte[] h = MessageDigest.getInstance("MD5").digest(String.valueOf(key).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : h) {
                sb.append(String.format("%02x", b));
            }
            return new File(d, sb.toString());
        } catch (Exception e) {
            return null;
        }
    }

    private static synchronized void write(String store, String key, Object value) {
        File f = file(store, key);
        if (f == null) {
            return;
        }
        if (value == null) {
            f.delete();
            return;
        }
        File tmp = new File(f.getPath() + ".tmp");
        try {
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(tmp));
            try {
                out.writeObject(value);
            } finally {
                out.close();
            }
            if (!tmp.renameTo(f)) {
                f.delete();
                tmp.renameTo(f);
            }
        } catch (Exception e) {
            tmp.delete();
            Lg.print("CacheUtil", "not cached " + key + ": " + e);
        }
    }

    private static synchronized Object read(String store, String key) {
        File f = file(store, key);
        if (f == null || !f.isFile()) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new FileInputStream(f));
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
