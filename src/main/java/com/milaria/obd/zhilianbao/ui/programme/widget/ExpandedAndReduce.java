package com.milaria.obd.zhilianbao.ui.programme.widget;

/**
 * The first three values track whether an animation is running. The last two are the calendar's
 * open or closed state.
 */
public interface ExpandedAndReduce {
    int STATUS_BEGIN = 0;
    int STATUS_SCROLLING = 1;
    int STATUS_END = 2;
    int STATUS_DEVELOP = 3;
    int STATUS_CLOSE = 4;
    void requestClose(int endValue, int duration);
    void requestDevelop();
    int getCurrentStatus();
}
