// Stand-in for the JPush SDK's JPushInterface, written from the app's calls: keeps the stopped state, no push server.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    private static volatile boolean stopped;

    public static boolean isPushStopped(Context context) {
        return stopped;
    }

    public static void resumePush(Context context) {
        stopped = false;
    }

    /** Reports success (0) to the callback, if any. */
    public static void setAlias(Context context, String newAlias, TagAliasCallback callback) {
        // Answers 0 at once, on the caller's thread; JPush calls back later, asynchronously.
        if (callback != null) callback.gotResult(0, newAlias, null);
    }

    /** Activity lifecycle reports feed push statistics only, which are not kept. */
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
