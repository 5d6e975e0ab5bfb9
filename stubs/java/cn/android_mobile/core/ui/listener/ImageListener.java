// Replacement for the in-house framework, written from the app's calls.
package cn.android_mobile.core.ui.listener;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class ImageListener extends SimpleImageLoadingListener {
}
