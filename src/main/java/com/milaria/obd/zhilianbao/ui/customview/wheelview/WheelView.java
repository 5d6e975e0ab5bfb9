/*
 * Adds nothing to WheelVerticalView: both constructors pass straight through, so this wheel
 * measures, draws and scrolls exactly like it.
 */
package com.milaria.obd.zhilianbao.ui.customview.wheelview;

import android.content.Context;
import android.util.AttributeSet;

import com.milaria.obd.zhilianbao.ui.future_plans.widget.WheelVerticalView;

/**
 * The wheel named by this package's listener interfaces. No screen uses it; it is the app's
 * vertical spinner wheel under this name.
 */
public class WheelView extends WheelVerticalView {

	public WheelView(Context context) {
		super(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
