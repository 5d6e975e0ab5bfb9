// Replacement for the in-house framework, written from the app's calls.
package cn.android_mobile.core.net;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/** Shared background executors (daemon threads, so they never keep the process alive). */
public class ThreadPool {
    private static final ThreadFactory DAEMON = r -> {
        Thread t = new Thread(r, "basic-pool");
        t.setDaemon(true);
        return t;
    };
    public static final ExecutorService basicPool = Executors.newCachedThreadPool(DAEMON);
    public static final ExecutorService fixedPool = Executors.newFixedThreadPool(4, DAEMON);
}
