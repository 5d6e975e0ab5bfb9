// Replacement for the in-house framework, written from the app's calls.
package cn.android_mobile.core.ui.listener;

/** Path of a picture chosen from the gallery (startPictures). */
public interface IMediaPicturesListener {
    void mediaPicturePath(String path);
}
