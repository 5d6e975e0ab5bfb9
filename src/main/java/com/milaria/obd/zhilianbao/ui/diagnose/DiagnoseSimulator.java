/*
 * Runnable diagnosis simulator; start submits it to the shared fixed thread pool, so run executes
 * off the caller's thread.
 */
package com.milaria.obd.zhilianbao.ui.diagnose;

import cn.android_mobile.core.net.ThreadPool;

/**
 * 体检功能模拟器
 *
 */
public class DiagnoseSimulator implements Runnable {
    public static void start(DiagnoseSimulator simulator){
        ThreadPool.fixedPool.submit(simulator);
    }

    @Override
    public void run() {

    }
}
