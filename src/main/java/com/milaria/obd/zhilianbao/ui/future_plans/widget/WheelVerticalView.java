/*
 * Supplies the vertical axis to AbstractWheel: touches are read by y, and the item size is an
 * item's measured height. onDraw stacks the item views at that pitch around the middle slot,
 * shifted by scrollOffset. The item views are never added as children; each one is measured and
 * laid out to the slot while drawing, then drawn into this wheel's canvas.
 */
package com.milaria.obd.zhilianbao.ui.future_plans.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A vertical spinner wheel: the current item in the middle between two lines, with the items
 * before it above and after it below; dragging up or down turns it.
 */
public class WheelVerticalView extends AbstractWheel {
    /** Items shown when the height is left to the wheel. */
    private static final int VISIBLE_ITEMS = 5;
    private final Paint linePaint = new Paint();

    public WheelVerticalView(Context context) {
        this(context, null);
    }

    public WheelVerticalView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelVerticalView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        linePaint.setColor(Color.LTGRAY);
        // The divider lines are one dp thick.
        linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    @Override
    protected float getMotionPosition(MotionEvent event) {
        return event.getY();
    }

    @Override
    protected int measureItemSize() {
        // When there is no item or its height is 0, the size falls back to 40 dp.
        View item = getItemView(Math.max(0, currentItem));
        if (item != null) {
            item.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            if (item.getMeasuredHeight() > 0) {
                return item.getMeasuredHeight();
            }
        }
        return (int) (40 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        // The width follows the current item's natural width, but never less than the suggested
        // minimum.
        View item = getItemView(currentItem);
        if (item != null) {
            item.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            width = item.getMeasuredWidth();
        }
        width = Math.max(width + getPaddingLeft() + getPaddingRight(), getSuggestedMinimumWidth());
        // With 40 px items this asks for 200 px plus padding.
        int height = VISIBLE_ITEMS * getItemSize() + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int size = getItemSize();
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        int top = getPaddingTop();
        int bottom = getHeight() - getPaddingBottom();
        if (right <= left || bottom <= top) {
            return;
        }
        canvas.save();
        canvas.clipRect(left, top, right, bottom);
        // For a height of 200, a size of 40 and a top of 0, the middle slot starts at 80.
        float middleTop = (top + bottom - size) / 2f;
        // This gives enough items on each side to fill the height, plus one to cover an item
        // sliding in during a drag: 200 / 40 / 2 + 1 = 3. Indices past either end return null and
        // are skipped.
        int reach = (bottom - top) / size / 2 + 1;
        for (int i = currentItem - reach; i <= currentItem + reach; i++) {
            View item = getItemView(i);
            if (item == null) {
                continue;
            }
            // Each item is measured to exactly the slot's width and one item's height, whatever
            // its own size.
            item.measure(MeasureSpec.makeMeasureSpec(right - left, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY));
            item.layout(0, 0, right - left, size);
            canvas.save();
            // A positive scrollOffset moves the items down, bringing earlier items towards the
            // middle, which matches scrollBy.
            canvas.translate(left, middleTop + (i - currentItem) * size + scrollOffset);
            item.draw(canvas);
            canvas.restore();
        }
        // These lines mark the top and bottom of the middle slot; they are drawn after the items,
        // so they stay on top.
        canvas.drawLine(left, middleTop, right, middleTop, linePaint);
        canvas.drawLine(left, middleTop + size, right, middleTop + size, linePaint);
        canvas.restore();
    }
}
