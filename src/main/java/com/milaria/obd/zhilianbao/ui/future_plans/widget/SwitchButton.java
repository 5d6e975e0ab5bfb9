/*
 * Keeps one boolean and draws it without an image: onDraw paints the track and knob from checked
 * every time. A tap runs performClick, which toggles through setChecked so the listener is told,
 * and then passes on to ImageView's own click handling and any OnClickListener. setState changes
 * the look without calling the listener.
 */
package com.milaria.obd.zhilianbao.ui.future_plans.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * An on/off switch drawn in code: a rounded track, coloured when on, with the knob at the side of
 * its state. A tap flips it. setChecked tells the listener whenever the state really changes,
 * whether by a tap or by code.
 */
public class SwitchButton extends ImageView {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(View view, boolean isChecked);
    }

    private static final int ON_COLOR = Color.parseColor("#F0A800");
    private static final int OFF_COLOR = Color.parseColor("#CCCCCC");

    private boolean checked;
    private OnCheckedChangeListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Being clickable lets a tap reach performClick even when no OnClickListener is set.
        setClickable(true);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean isChecked) {
        // The listener hears only real changes; setting the current state again is silent.
        if (setState(isChecked) && listener != null) {
            listener.onCheckedChanged(this, isChecked);
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    /** Changes the state and its look only; true when it changed. */
    protected boolean setState(boolean isChecked) {
        if (checked == isChecked) {
            return false;
        }
        checked = isChecked;
        invalidate();
        return true;
    }

    /** What a tap does. */
    protected void toggle() {
        setChecked(!checked);
    }

    @Override
    public boolean performClick() {
        // Toggling first means an OnClickListener already sees the new state through isChecked.
        toggle();
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // The switch asks for 52 × 30 dp plus padding; an exact spec from the parent overrides
        // this through resolveSize.
        int width = (int) (52 * density) + getPaddingLeft() + getPaddingRight();
        int height = (int) (30 * density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        track.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
                getHeight() - getPaddingBottom());
        // When the padding leaves no room, nothing is drawn.
        if (track.width() <= 0 || track.height() <= 0) {
            return;
        }
        // A radius of half the height makes the track's ends semicircles, and the knob's centre
        // sits one radius in from the end on its side. For example, at a density of 2 the track is
        // 60 px high, so the radius is 30 and the knob's radius is 24.
        float radius = track.height() / 2;
        paint.setColor(checked ? ON_COLOR : OFF_COLOR);
        canvas.drawRoundRect(track, radius, radius, paint);
        float knobX = checked ? track.right - radius : track.left + radius;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(knobX, track.centerY(), radius * 0.8f, paint);
    }
}
