/*
 * Wraps the home message list in a pull-to-refresh frame with Chinese pull, release and refreshing
 * labels. A pull starts only while isReadyForPull finds the frame's first child at its top. The
 * library then calls the OnRefreshListener that setOnHeaderRefreshListener adapts, and the screen
 * ends the refresh with onHeaderRefreshComplete.
 */
package com.milaria.obd.zhilianbao.ui.mainpage.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pull-to-refresh container of the home message list, on the app's pull-to-refresh view: the
 * child declared in the layout (the list) is wrapped; pulling down while the list is at its top,
 * or headerRefreshing(), calls onHeaderRefresh; onHeaderRefreshComplete() closes the header.
 */
public class HomePullToRefreshView extends PullToRefreshBase<FrameLayout> {

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(HomePullToRefreshView view);
    }

    public HomePullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getLoadingLayoutProxy().setPullLabel("下拉刷新");
        getLoadingLayoutProxy().setReleaseLabel("松开刷新");
        getLoadingLayoutProxy().setRefreshingLabel("正在刷新...");
    }

    @Override
    protected FrameLayout createRefreshableView(Context context, AttributeSet attrs) {
        // An empty frame; the list placed in it becomes its first child, which isReadyForPull
        // inspects.
        return new FrameLayout(context);
    }

    /** Ready while the wrapped list cannot scroll further up. */
    @Override
    protected boolean isReadyForPull() {
        View content = getRefreshableView().getChildAt(0);
        // A frame with no child also counts as ready, so pulling works even before the list is in
        // place.
        return content == null || !content.canScrollVertically(-1);
    }

    public void setOnHeaderRefreshListener(final OnHeaderRefreshListener listener) {
        // A null listener clears the library's listener; otherwise each refresh is passed on with
        // this view rather than the library's base type.
        setOnRefreshListener(listener == null ? null : new OnRefreshListener<FrameLayout>() {
            @Override
            public void onRefresh(PullToRefreshBase<FrameLayout> refreshView) {
                listener.onHeaderRefresh(HomePullToRefreshView.this);
            }
        });
    }

    /** Shows the refreshing header and calls the listener. */
    public void headerRefreshing() {
        setRefreshing();
    }

    public void onHeaderRefreshComplete() {
        onRefreshComplete();
    }
}
