/*
 * Replaces two steps of SwitchButton. setChecked only changes what is shown, while toggle flips
 * the state and then tells the one listener the new value. So a listener that calls setChecked
 * inside onCheckedChange does not call itself again.
 */
package com.milaria.obd.zhilianbao.cost.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.milaria.obd.zhilianbao.ui.future_plans.widget.SwitchButton;

/**
 * The automatic fuel-cost switch of the new-cost screen: the app's on/off switch, but only a tap
 * tells the listener. setChecked just shows a state, so the listener's own code may call it.
 */
public class CheckButton extends SwitchButton {

    public interface OnCheckedChangeListener {
        void onCheckedChange(ImageView image, boolean isChecked);
    }

    private OnCheckedChangeListener checkListener;

    public CheckButton(Context context) {
        super(context);
    }

    public CheckButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setChecked(boolean isChecked) {
        // No listener call here, unlike toggle.
        setState(isChecked);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.checkListener = listener;
    }

    @Override
    protected void toggle() {
        // The state is flipped before the listener runs, so isChecked() inside the callback
        // already gives the new value; a switch that was off reports true.
        setState(!isChecked());
        if (checkListener != null) {
            checkListener.onCheckedChange(this, isChecked());
        }
    }
}
