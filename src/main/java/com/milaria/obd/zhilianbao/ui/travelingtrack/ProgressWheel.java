/*
 * Draws a full grey ring with an amber arc over it that starts at twelve o'clock and sweeps
 * clockwise by progress degrees. resetCount and incrementProgress only change progress and request
 * a redraw through postInvalidate, which is why they can be called off the UI thread. onDraw then
 * reads the current value on the next frame.
 */
package com.milaria.obd.zhilianbao.ui.travelingtrack;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The score ring of a trip: a grey ring with a coloured arc of as many degrees as progress steps
 * were made. Both calls may come from any thread.
 */
public class ProgressWheel extends View {
    private final Paint rim = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bar = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private volatile int progress;

    public ProgressWheel(Context context) {
        this(context, null);
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both strokes are 6 dp converted to pixels by screen density, for example 12 px at
        // density 2.
        float width = 6 * getResources().getDisplayMetrics().density;
        rim.setStyle(Paint.Style.STROKE);
        rim.setStrokeWidth(width);
        rim.setColor(Color.parseColor("#DDDDDD"));
        bar.setStyle(Paint.Style.STROKE);
        bar.setStrokeWidth(width);
        bar.setColor(Color.parseColor("#F0A800"));
    }

    public void resetCount() {
        progress = 0;
        postInvalidate();
    }

    /** One degree more, up to the full ring. */
    public void incrementProgress() {
        if (progress < 360) {
            progress++;
        }
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Inset by half the stroke so the ring's outer edge stays inside the padding instead of
        // being clipped at the view border.
        float inset = rim.getStrokeWidth() / 2;
        bounds.set(getPaddingLeft() + inset, getPaddingTop() + inset, getWidth() - getPaddingRight() - inset,
                getHeight() - getPaddingBottom() - inset);
        canvas.drawArc(bounds, 0, 360, false, rim);
        // -90 degrees is the top; 90 increments draw a quarter ring ending at three o'clock, and
        // 360 closes the ring.
        canvas.drawArc(bounds, -90, progress, false, bar);
    }
}
