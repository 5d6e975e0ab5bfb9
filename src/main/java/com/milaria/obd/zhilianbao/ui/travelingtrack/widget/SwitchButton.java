/*
 * Adds nothing to the future_plans SwitchButton: both constructors pass straight to the parent, so
 * state and listeners behave exactly as they do there.
 */
package com.milaria.obd.zhilianbao.ui.travelingtrack.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The trip settings switch: the app's on/off switch (future_plans.widget.SwitchButton), with its
 * OnCheckedChangeListener, under the name the trip screen uses.
 */
public class SwitchButton extends com.milaria.obd.zhilianbao.ui.future_plans.widget.SwitchButton {

    public SwitchButton(Context context) {
        super(context);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
