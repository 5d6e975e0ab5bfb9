// Replacement for the in-house framework, written from the app's calls.
package cn.android_mobile.core.net;

/** Result of a background request, delivered on the main thread: the response, or null on failure. */
public interface IBasicAsyncTask {
    void callback(Object result);
}
