// Replacement for the in-house framework, written from the app's calls.
package cn.android_mobile.core.net;

import android.os.AsyncTask;

import cn.android_mobile.core.enums.CacheType;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.toolkit.CacheUtil;
import cn.android_mobile.toolkit.Lg;

/**
 * Runs a Service in the background and hands the parsed reply (or null on any failure) to the
 * callback on the main thread, never after cancel. DEFAULT_CACHE_NET asks the network and stores
 * the reply in the interface cache; when none comes (unreachable, failed), it answers from there.
 */
public class BasicAsyncTask extends AsyncTask<Void, Void, Object> {
    private final ServiceRequest request;
    private final Service service;
    private final CacheType cacheType;
    private final IBasicAsyncTask callback;

    public BasicAsyncTask(ServiceRequest request, Service service, CacheType cacheType, IBasicAsyncTask callback) {
        this.request = request;
        this.service = service;
        this.cacheType = cacheType;
        this.callback = callback;
    }

    @Override
    protected Object doInBackground(Void... params) {
        String key = null;
        try {
            if (cacheType == CacheType.DEFAULT_CACHE_NET) {
                key = service.getClass().getName() + "?" + Service.encode(request);
            }
            Object result = service.send(request);
            if (key != null && result != null && !isCancelled()) {
                CacheUtil.saveInterfaceCache(key, result);
            }
            if (result != null) {
                return result;
            }
        } catch (Throwable e) {
            Lg.print("BasicAsyncTask", service.getClass().getSimpleName() + ": " + e);
        }
        return key == null ? null : CacheUtil.getInterfaceCache(key);
    }

    @Override
    protected void onPostExecute(Object result) {
        if (!isCancelled() && callback != null) {
            callback.callback(result);
        }
    }

    /** Cancels the task and aborts its connection. */
    public void stop() {
        cancel(true);
        service.cancel();
    }
}
