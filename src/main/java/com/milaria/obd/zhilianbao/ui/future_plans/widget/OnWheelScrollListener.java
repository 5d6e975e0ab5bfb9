package com.milaria.obd.zhilianbao.ui.future_plans.widget;

/**
 * Wheel scrolled listener interface.
 * <p>
 * The onScrollingStarted() event is invoked when wheel view from user starts to be
 * scrolled.
 * <p>
 * The onScrollingFinished() event is invoked when wheel view is finished to be scrolled.
 */
public interface OnWheelScrollListener
{
    /**
     * Callback method to be invoked when scrolling started.
     * @param wheel the wheel view whose state has changed.
     */
    void onScrollingStarted(AbstractWheel wheel);
    
    /**
     * Callback method to be invoked when scrolling ended.
     * @param wheel the wheel view whose state has changed.
     */
    void onScrollingFinished(AbstractWheel wheel);
}
