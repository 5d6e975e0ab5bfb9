// Replacement for the in-house framework, written from the app's calls.
package cn.android_mobile.toolkit;

import android.util.Log;

import com.google.gson.Gson;

/** Debug logging through android.util.Log. */
public class Lg {
    private static final String TAG = "Lg";

    public static void print(Object msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void print(String tag, Object msg) {
        Log.d(tag == null ? TAG : tag, String.valueOf(msg));
    }

    /** Logs a JSON string as it is, any other object as its JSON. */
    public static void printJson(Object obj) {
        String s;
        try {
            s = obj instanceof String ? (String) obj : new Gson().toJson(obj);
        } catch (Throwable e) {
            s = String.valueOf(obj);
        }
        Log.d(TAG, s);
    }

    /** Logs the object's class, e.g. `Lg.println(this, true)` when a screen is destroyed. */
    public static void println(Object obj, boolean destroyed) {
        Log.d(TAG, (obj == null ? "null" : obj.getClass().getName()) + (destroyed ? " destroyed" : ""));
    }
}
