/*
 * Stacks exactly two children, which must be at indexes 0 and 1. The first fills the height minus
 * its own vertical margins. The second is pinned to the bottom and is as tall as the total minus
 * the top child's title bar, month bar and one calendar row, so it overlaps the top child and
 * leaves that header and one row of days uncovered. The generateLayoutParams overrides give
 * children this class's LayoutParams, which onMeasure casts to in order to read the top child's
 * margins.
 */
package com.milaria.obd.zhilianbao.ui.programme.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.milaria.obd.zhilianbao.R;

/**
 * onMeasure测量高度:top测量大小,bottom的大小为(整个高度-日历头-日历横栏-一行日子的高度)
 */
public class TopAndBottomLayout extends ViewGroup {

    public TopAndBottomLayout(Context context) {
        this(context, null);
    }

    public TopAndBottomLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopAndBottomLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int totalHeight = MeasureSpec.getSize(heightMeasureSpec);
        View top = getChildAt(0);
        View bottom = getChildAt(1);

        LayoutParams topParam = (LayoutParams) top.getLayoutParams();
        // Example: a total of 1000 with top and bottom margins of 10 each measures the top child
        // at exactly 980.
        int realHeight = (totalHeight - topParam.bottomMargin - topParam.topMargin);
        top.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(realHeight,
                MeasureSpec.EXACTLY));
        int height = top.getMeasuredHeight();
        int top_height = 0;

        //日历日子一行的高度
        int calendarBoarder = 0;
        // These lookups happen after top.measure, so the measured heights they read are current. A
        // missing view adds 0.
        View calendarTitle = top.findViewById(R.id.calendar_title);
        View calendarMouthTitle = top.findViewById(R.id.calendar_mouth_layout);
        if (calendarTitle != null) {
            top_height += calendarTitle.getMeasuredHeight();
        }
        if (calendarMouthTitle != null) {
            top_height += calendarMouthTitle.getMeasuredHeight();
        }

        InfiniteCalenderViewPager calendar = (InfiniteCalenderViewPager) top.findViewById(R.id.calendar_view);
        if (calendar != null) {
            calendarBoarder = calendar.getHeightOfRow();
            top_height += calendarBoarder;
        }

        // Example: a total of 1000, a title of 100, a month bar of 50 and a row of 120 give a
        // bottom height of 730.
        int bottomHeight = totalHeight - top_height;
        bottom.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(bottomHeight,
                MeasureSpec.EXACTLY));

        // Reported height is totalHeight; the two children overlap
        // by design.
        setMeasuredDimension(widthMeasureSpec, totalHeight);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // The three generateLayoutParams overrides make every child carry the inner LayoutParams,
        // so the cast in onMeasure does not fail. Children added without params default to
        // WRAP_CONTENT both ways.
        return new LayoutParams(p);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attr) {
        return new LayoutParams(getContext(), attr);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View top = getChildAt(0);
        // The top child is placed at 0,0 and is not offset by its margins.
        top.layout(0, 0, r - l, top.getMeasuredHeight());

        View bottom = getChildAt(1);
        // The bottom edge meets this layout's measured height. In the onMeasure example the bottom
        // child spans 270 to 1000.
        bottom.layout(0, getMeasuredHeight() - bottom.getMeasuredHeight(), r - l, getMeasuredHeight());
    }

    /**
     * A MarginLayoutParams subclass, so the top child's margins can be read in onMeasure.
     */
    class LayoutParams extends MarginLayoutParams {
        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }
    }
}
