/*
 * A text label that swaps between two backgrounds, read from the first two StepView attributes.
 * Focused, it shows black text; unfocused, white text. StepBar calls setFocus to mark the current
 * step.
 */
package com.milaria.obd.zhilianbao.ui.register.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.milaria.obd.zhilianbao.R;

public class StepView extends TextView {

    Drawable hasFocusBackground = null;
    Drawable noFocusBackground = null;

    public StepView(Context context) {
        super(context);
    }

    public StepView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.StepView);

        hasFocusBackground = a
                .getDrawable(0);

        noFocusBackground = a
                .getDrawable(1);

        a.recycle();
    }

    public StepView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * With the one-argument constructor both drawables stay null, so either state clears the
     * background.
     */
    public void setFocus(boolean isFocus) {
        if (isFocus) {
            setBackgroundDrawable(hasFocusBackground);
            this.setTextColor(Color.BLACK);
        } else {
            setBackgroundDrawable(noFocusBackground);
            this.setTextColor(Color.WHITE);
        }
    }
}
