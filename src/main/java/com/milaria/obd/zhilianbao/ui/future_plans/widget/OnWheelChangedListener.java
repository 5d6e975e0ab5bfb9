package com.milaria.obd.zhilianbao.ui.future_plans.widget;

/**
 * Wheel changed listener interface.
 * <p>
 * The onChanged() event is invoked when wheel changed its current value.
 */
public interface OnWheelChangedListener
{
    /**
     * Callback method to be invoked when current item changed
     * @param wheel the wheel view whose state has changed
     * @param oldValue the old value of current item
     * @param newValue the new value of current item
     */
    void onChanged(AbstractWheel wheel, int oldValue, int newValue);
}
