package com.milaria.obd.zhilianbao.ui.programme.widget;

import android.animation.AnimatorSet;

/**
 * Lets another view add its own animators to the calendar's AnimatorSet so both move together when
 * the calendar closes or expands.
 */
public interface AnimatorBuilder {
    /**
     * 动画,日历收起或展开时，控件的爬移,共用一个AnimatorSet
     *
     * @param builder    AnimatorSet build对象
     * @param endValue   日历的y轴坐标值
     * @param duration   动画时长
     */
    void getAnimatorOnCalendarClose(AnimatorSet.Builder builder,float endValue,int duration);
    void getAnimatorOnCalendarDevelop(AnimatorSet.Builder builder,float endValue,int duration);
}
