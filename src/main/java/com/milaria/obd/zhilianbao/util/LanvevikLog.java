/*
 * Passes warn, info and verbose messages to android.util.Log only while a shared static switch is
 * on.
 */
package com.milaria.obd.zhilianbao.util;

import android.util.Log;

public class LanvevikLog {
    /**
     * Every method reads this at each call, so setting it false silences all logging from then on.
     */
    public static boolean IS_OPEN_LOG = true;

    public static void w(String TAG, String msg) {
        if (IS_OPEN_LOG) {
            Log.w(TAG, msg);
        }
    }

    public static void w(String TAG, String msg, Exception error) {
        if (IS_OPEN_LOG) {
            Log.w(TAG, msg, error);
        }
    }

    public static void i(String TAG, String msg) {
        if (IS_OPEN_LOG) {
            Log.i(TAG, msg);
        }
    }

    public static void i(String TAG, String msg, Exception error) {
        if (IS_OPEN_LOG) {
            Log.i(TAG, msg, error);
        }
    }

    public static void v(String TAG, String msg) {
        if (IS_OPEN_LOG) {
            Log.v(TAG, msg);
        }
    }

    public static void v(String TAG, String msg, Exception error) {
        if (IS_OPEN_LOG) {
            Log.v(TAG, msg, error);
        }
    }
}
