// Replacement for the in-house framework, written from the app's calls.
package cn.android_mobile.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Stack;

import cn.android_mobile.core.event.BasicEventDispatcher;

/** Process-wide state: preferences, the stack of open activities and the application context. */
public class BasicApplication extends Application {
    public static SharedPreferences mPref;
    public static Stack<Activity> activityStack = new Stack<Activity>();
    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        // A new process starts with no open screens and no listeners.
        activityStack.clear();
        BasicEventDispatcher.removeEventListener(null, null);
        setup(this);
    }

    /** Sets context and mPref; also used by activities when the application is not a BasicApplication. */
    public static void setup(Context c) {
        context = c.getApplicationContext() != null ? c.getApplicationContext() : c;
        mPref = PreferenceManager.getDefaultSharedPreferences(context);
    }
}
