/*
 * Callback reporting a slide direction, one of the two constants, plus top and bottom margins.
 */
package com.milaria.obd.zhilianbao.ui.programme.widget;

/**
 * 滑动监听
 */
public interface Slide {

    int DIRECTION_UP = 0;
    int DIRECTION_DOWN = 1;

    /**
     * @param direction 方向
     */
    void onSlide(int direction, float topMargin, float bottomMargin);
}
