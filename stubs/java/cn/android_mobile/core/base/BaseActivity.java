// Replacement for the in-house framework, written from the app's calls.
package cn.android_mobile.core.base;

import cn.android_mobile.core.BasicActivity;
import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.android_mobile.core.net.http.ServiceRequest;

/** Application-level base screen; everything else lives in BasicActivity. */
public abstract class BaseActivity extends BasicActivity {

    /** A separate no-op overload (subclasses override it empty); async requests never pass here. */
    public void async(ServiceRequest request, IBasicAsyncTask task) {
    }
}
