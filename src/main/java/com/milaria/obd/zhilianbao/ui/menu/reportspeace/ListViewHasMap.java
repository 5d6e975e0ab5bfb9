/*
 * ListView that stops claiming touches that fall inside a configured rectangle, so a child in that
 * area keeps them, and that otherwise intercepts only drags that are mostly vertical. Both corner
 * points must be set for the area test to apply. canScroll holds the drag direction judged by the
 * gesture detector until the next ACTION_UP.
 */
package com.milaria.obd.zhilianbao.ui.menu.reportspeace;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ListView;

import cn.android_mobile.toolkit.Lg;

import com.milaria.obd.zhilianbao.ui.mainpage.widget.Point;

public class ListViewHasMap extends ListView {

    private GestureDetector mGestureDetector;
    private Point mAreaLeftTop;
    private Point mAreaRightButtom;

    public void setmAreaRightButtom(Point mAreaRightButtom) {

        Lg.print("rb==" + mAreaRightButtom.toString());
        this.mAreaRightButtom = mAreaRightButtom;
    }

    public void setmAreaLeftTop(Point mAreaLeftTop) {
        Lg.print("top==" + mAreaLeftTop.toString());
        this.mAreaLeftTop = mAreaLeftTop;
    }

    public ListViewHasMap(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(new YScrollDetector());
    }

    private boolean canScroll = true;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {


        //触摸区域判断
        if (mAreaLeftTop != null && pointInMapArea(new Point((int) ev.getX(), (int) ev.getY() + mAreaLeftTop.y))) {
            return false;
        }

        // Lifting the finger resets the direction flag, so the next gesture is judged afresh.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            canScroll = true;
        }
        // Intercepts only when ListView itself would and the detector reports a vertical scroll;
        // because of &&, the detector sees the event only after super agrees.
        return super.onInterceptTouchEvent(ev) && mGestureDetector.onTouchEvent(ev);
    }

    // Return false if we're scrolling in the x direction
    class YScrollDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                float distanceY) {
            // Once a drag is judged horizontal, the flag stays false for the rest of the gesture;
            // for example, distanceX 10 and distanceY 4 set it false.
            if (canScroll)
                if (Math.abs(distanceY) >= Math.abs(distanceX)) {
                    canScroll = true;
                } else {
                    canScroll = false;
                }
            return canScroll;
        }
    }

    private boolean pointInMapArea(Point point) {
        if (mAreaLeftTop == null)
            return false;
        if (mAreaRightButtom == null)
            return false;
        // Strict comparisons exclude the edges: with corners (0,100) and (200,300), the point
        // (0,150) counts as outside.
        if (point.x > mAreaLeftTop.x && point.x < mAreaRightButtom.x &&
                point.y > mAreaLeftTop.y && point.y < mAreaRightButtom.y) {
            Lg.print("isInFouceArea true");
            return true;
        }
        return false;
    }
}
