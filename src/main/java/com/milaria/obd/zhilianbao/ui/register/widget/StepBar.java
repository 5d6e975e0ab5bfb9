/*
 * Lays out step labels from right to left, each overlapping its neighbour, with the last child
 * pinned at the left edge, and highlights one step at a time. onMeasure gives each step an equal
 * share of the width the last child leaves, plus the overlap. onLayout places children by those
 * measured widths, so it needs a measure pass first. setStepIndex maps a step number onto the
 * reversed child order and sets focus on the StepView children; nextStep moves on from the stored
 * index.
 */
package com.milaria.obd.zhilianbao.ui.register.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.milaria.obd.zhilianbao.R;

public class StepBar extends ViewGroup{
    /**
     * Set from the first StepBar attribute in the three-argument constructor; each step is
     * measured this much wider than its share.
     */
    private int coincideWidth = 40;// 默认重叠宽度
    private int currentStepIndex = -1;// 步骤条索引
    private int averageWidth;// 平均宽度

    public StepBar(Context context) {
        super(context);
    }

    public StepBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StepBar);
        coincideWidth = (int)a.getDimension(
                0, 40);
        a.recycle();
        setStepIndex(0);
    }

    public StepBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setStepIndex(int stepIndex) {
        // Repeating the current index returns early, so focus changes only when the step does.
        if (currentStepIndex == stepIndex)
            return;
        // 反转次序
        int realIndex = getChildCount() - 2 - stepIndex;

        // Steps count from the left, but child 0 sits at the right and the last child is not a
        // step: with four children, step 0 is child 2 and step 2 is child 0. An index past the
        // last step gives a negative realIndex, so every StepView is unfocused.
        for (int index = 0; index < getChildCount(); index++) {

            View child = getChildAt(index);
            if (child instanceof StepView) {
                if (index == realIndex)
                    ((StepView) child).setFocus(true);
                else
                    ((StepView) child).setFocus(false);
            }
        }

        currentStepIndex = stepIndex;
    }

    /**
     * 下一级步骤
     */
    public void nextStep() {
        setStepIndex(currentStepIndex + 1);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Edges are in the bar's own coordinates, starting from zero.
        int right = r - l;
        int left = 0;
        // 步骤从右向左排列，相邻步骤重叠 coincideWidth
        for (int index = 0; index < getChildCount() - 1; index++) {

            View child = getChildAt(index);
            child.layout(right - child.getMeasuredWidth(), 0, right,
                    b - t);
            // The next right edge sits coincideWidth inside this child's left edge: at width 300
            // with three 120-wide steps, steps take [180,300], [100,220] and [20,140], and a
            // 60-wide last child takes [0,60].
            right -= child.getMeasuredWidth() - coincideWidth;

        }

        View child = getChildAt(getChildCount() - 1);
        child.layout(left, 0, left + child.getMeasuredWidth(), b - t);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        View lastView = getChildAt(getChildCount() - 1);
        int temWidth;
        int temHeight;

        lastView.measure(MeasureSpec.makeMeasureSpec(width,
                MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(height,
                MeasureSpec.AT_MOST));

        temWidth = width - lastView.getMeasuredWidth();
        temHeight = lastView.getMeasuredHeight();
        // Example: width 300 minus a 60-wide last child leaves 240, so three steps get 80 each and
        // are measured at 120 with the default overlap.
        averageWidth = temWidth / (getChildCount() - 1);
        for (int index = 0; index < getChildCount() - 1; index++) {

            View child = getChildAt(index);

            child.measure(MeasureSpec.makeMeasureSpec(averageWidth
                            + coincideWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(temHeight,
                            MeasureSpec.EXACTLY));

        }

        // The bar takes the last child's height, which every step is also forced to.
        setMeasuredDimension(width, temHeight);
    }

}
