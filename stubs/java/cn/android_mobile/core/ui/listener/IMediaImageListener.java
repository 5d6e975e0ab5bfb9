// Replacement for the in-house framework, written from the app's calls.
package cn.android_mobile.core.ui.listener;

/** Path of a photo taken with the camera (startCamera). */
public interface IMediaImageListener {
    void mediaImagePath(String path);
}
