// Replacement for the in-house framework, written from the app's calls.
package cn.android_mobile.core.ui.listener;

public interface IMediaScannerListener {
    void mediaScannerResult(String result);
}
