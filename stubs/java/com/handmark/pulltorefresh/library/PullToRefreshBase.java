// Small working replacement for handmark PullToRefresh's PullToRefreshBase, written from the app's calls.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A FrameLayout around the refreshable view (its first child) with a label; a pull past the threshold, or
 * setRefreshing(), calls the refresh listener, onRefreshComplete() resets.
 */
public abstract class PullToRefreshBase<T extends View> extends FrameLayout {
    /**
     * Only two directions exist; the library's Mode also has DISABLED, BOTH and
     * MANUAL_REFRESH_ONLY.
     */
    public enum Mode { PULL_FROM_START, PULL_FROM_END }

    /**
     * The library also has MANUAL_REFRESHING and OVERSCROLLING states, which this stub never
     * reaches.
     */
    public enum State { RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnPullEventListener<V extends View> {
        void onPullEvent(PullToRefreshBase<V> refreshView, State state, Mode direction);
    }

    private final T refreshableView;
    private final TextView labelView;
    private final int touchSlop;
    private CharSequence pullLabel = "Pull to refresh", releaseLabel = "Release to refresh", refreshingLabel = "Loading...";
    private Mode mode = Mode.PULL_FROM_START;
    private State state = State.RESET;
    private OnRefreshListener<T> refreshListener;
    private OnPullEventListener<T> pullEventListener;
    private float downY;
    private boolean pulling;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshableView = createRefreshableView(context, attrs);
        super.addView(refreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        labelView = new TextView(context);
        labelView.setGravity(Gravity.CENTER);
        labelView.setPadding(0, 24, 0, 24);
        labelView.setVisibility(GONE);
        // The label only lies over the top or bottom of the content. Nothing scrolls or follows
        // the finger, whereas the library slides a header or footer into view as the user pulls.
        super.addView(labelView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the refreshable view cannot scroll further towards the pulled edge. */
    protected boolean isReadyForPull() {
        return mode == Mode.PULL_FROM_START ? !refreshableView.canScrollVertically(-1) : !refreshableView.canScrollVertically(1);
    }

    /** Children declared in a layout go into the refreshable view. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (refreshableView instanceof ViewGroup && !(refreshableView instanceof android.widget.AdapterView)) {
            ((ViewGroup) refreshableView).addView(child, index, params);
        } else {
            throw new UnsupportedOperationException("The refreshable view takes no children");
        }
    }

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final ILoadingLayout getLoadingLayoutProxy() {
        return new ILoadingLayout() {
            @Override
            public void setPullLabel(CharSequence label) {
                pullLabel = label;
                showLabel();
            }

            @Override
            public void setReleaseLabel(CharSequence label) {
                releaseLabel = label;
                showLabel();
            }

            @Override
            public void setRefreshingLabel(CharSequence label) {
                refreshingLabel = label;
                showLabel();
            }
        };
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
        ((LayoutParams) labelView.getLayoutParams()).gravity = mode == Mode.PULL_FROM_START ? Gravity.TOP : Gravity.BOTTOM;
        labelView.requestLayout();
    }

    public final boolean isRefreshing() {
        return state == State.REFRESHING;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        refreshListener = listener;
    }

    public final void setOnPullEventListener(OnPullEventListener<T> listener) {
        pullEventListener = listener;
    }

    /** Shows the refreshing state and calls the refresh listener, unless a refresh is already running. */
    public final void setRefreshing() {
        if (state == State.REFRESHING) return;
        setState(State.REFRESHING);
        if (refreshListener != null) refreshListener.onRefresh(this);
    }

    public final void onRefreshComplete() {
        setState(State.RESET);
    }

    private void setState(State newState) {
        if (state == newState) return;
        state = newState;
        showLabel();
        if (pullEventListener != null) pullEventListener.onPullEvent(this, newState, mode);
    }

    private void showLabel() {
        labelView.setVisibility(state == State.RESET ? GONE : VISIBLE);
        labelView.setText(state == State.REFRESHING ? refreshingLabel : state == State.RELEASE_TO_REFRESH ? releaseLabel : pullLabel);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (state == State.REFRESHING) return false;
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pulling = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && isReadyForPull()) {
            pulling = pullDistance(ev) > touchSlop;
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (state == State.REFRESHING) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (!pulling) pulling = isReadyForPull() && pullDistance(ev) > touchSlop;
                if (pulling) {
                    float distance = pullDistance(ev);
                    setState(distance > getHeight() / 5f ? State.RELEASE_TO_REFRESH
                            : distance > 0 ? State.PULL_TO_REFRESH : State.RESET);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean release = pulling && state == State.RELEASE_TO_REFRESH && ev.getActionMasked() == MotionEvent.ACTION_UP;
                pulling = false;
                if (release) setRefreshing();
                else setState(State.RESET);
                return true;
            default:
                return true;
        }
    }

    private float pullDistance(MotionEvent ev) {
        return mode == Mode.PULL_FROM_START ? ev.getY() - downY : downY - ev.getY();
    }
}
