// Replacement for the in-house framework, written from the app's calls.
package cn.android_mobile.core.base;

import cn.android_mobile.core.BasicFragment;

/** Application-level base fragment; everything lives in BasicFragment. */
public abstract class BaseFragment extends BasicFragment {
}
