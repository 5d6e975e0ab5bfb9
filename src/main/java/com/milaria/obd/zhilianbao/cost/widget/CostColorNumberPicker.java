/*
 * Wrapper view that inflates the cost_color_number_picker layout into itself and hands out the
 * WheelVerticalView found in it, so callers set up the wheel directly rather than through this
 * class.
 */
package com.milaria.obd.zhilianbao.cost.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.ui.future_plans.widget.WheelVerticalView;

public class CostColorNumberPicker extends FrameLayout {
    WheelVerticalView contentView;
    Context mContext;

    public CostColorNumberPicker(Context context, AttributeSet attrs,
                                 int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    public CostColorNumberPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CostColorNumberPicker(Context context) {
        this(context, null, 0);
    }

    public WheelVerticalView getContentView()
    {
        return contentView;
    }

    void init(){
        // Runs from every constructor; inflating with this as the root makes the layout's views
        // children of this frame, which is why findViewById below can reach the wheel.
        LayoutInflater.from(mContext).inflate(R.layout.cost_color_number_picker, this);
        contentView = (WheelVerticalView) findViewById(R.id.number_picker);
    }
}
