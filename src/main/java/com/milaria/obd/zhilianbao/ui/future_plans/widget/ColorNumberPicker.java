/*
 * Inflates the color_number_picker layout into this FrameLayout and keeps its WheelVerticalView,
 * found by the number_picker id, so callers can set it up through getContentView.
 */
package com.milaria.obd.zhilianbao.ui.future_plans.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.milaria.obd.zhilianbao.R;

public class ColorNumberPicker extends FrameLayout {

    Context mContext;
    WheelVerticalView contentView;

    public ColorNumberPicker(Context context) {
        this(context, null, 0);
    }

    public ColorNumberPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorNumberPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    public WheelVerticalView getContentView() {
        return contentView;
    }

    void init() {
        LayoutInflater.from(mContext).inflate(R.layout.color_number_picker, this);
        // The result is null if the layout has no number_picker view, and the cast throws if that
        // view is not a WheelVerticalView.
        contentView = (WheelVerticalView) findViewById(R.id.number_picker);
    }
}
