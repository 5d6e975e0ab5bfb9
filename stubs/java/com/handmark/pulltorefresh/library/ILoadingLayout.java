// Stand-in for handmark PullToRefresh's ILoadingLayout, written from the app's calls: the texts shown while pulling.
package com.handmark.pulltorefresh.library;

/**
 * Only the three text setters exist; the library's interface also sets the last-updated label, the
 * drawable and the typeface.
 */
public interface ILoadingLayout {
    void setPullLabel(CharSequence label);
    void setReleaseLabel(CharSequence label);
    void setRefreshingLabel(CharSequence label);
}
