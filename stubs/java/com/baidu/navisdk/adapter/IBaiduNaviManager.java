// Stand-in for the Baidu Navi SDK's IBaiduNaviManager, written from the app's calls.
package com.baidu.navisdk.adapter;

import android.app.Activity;

public interface IBaiduNaviManager {
    boolean isInited();

    void init(Activity activity, String sdcardDir, String appFolderName, INaviInitListener listener);

    interface INaviInitListener {
        void onAuthResult(int status, String msg);

        void initStart();

        void initSuccess();

        void initFailed(int errCode);
    }
}
