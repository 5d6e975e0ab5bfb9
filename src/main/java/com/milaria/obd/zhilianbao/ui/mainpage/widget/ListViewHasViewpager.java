/*
 * ListView that holds a map-enlarged flag, a pull-state listener, and corner points for a map area
 * and an address area, each set through a setter that logs it. pointInMapArea and
 * pointInMapAddress build a touch point with y shifted by the map area's top edge. A
 * GestureDetector with YScrollDetector tracks whether scrolling stays vertical in canScroll.
 * onTouchEvent passes every event straight to ListView.
 */
package com.milaria.obd.zhilianbao.ui.mainpage.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ListView;

import cn.android_mobile.toolkit.Lg;

public class ListViewHasViewpager extends ListView {

    private boolean isOnMapEnlarge = false;//地图是否放大状态
    float startY = 0;//点击距离y
    float startX = 0;//点击距离x
    private OnPullDownInMapLargeState mOnPullDownInMapLargeState;//地图放大时监听
    private Point mAreaLeftTop;
    private Point mAreaRightButtom;

    private Point mAddressAreaLeftTop;
    private Point mAddressAreaRightButtom;

    public ListViewHasViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * Created at field initialisation, before any constructor body runs.
     */
    private GestureDetector mGestureDetector = new GestureDetector(new YScrollDetector());
    private boolean canScroll = true;

    public void setmOnPullDownInMapLargeState(OnPullDownInMapLargeState mOnPullDownInMapLargeState) {
        this.mOnPullDownInMapLargeState = mOnPullDownInMapLargeState;
    }

    /**
     * The log line calls toString on the argument, so passing null throws NullPointerException;
     * the other three corner setters behave the same way.
     */
    public void setmAddressAreaRightButtom(Point mAddressAreaRightButtom) {
        Lg.print("maprb==" + mAddressAreaRightButtom.toString());
        this.mAddressAreaRightButtom = mAddressAreaRightButtom;
    }

    public void setmAddressAreaLeftTop(Point mAddressAreaLeftTop) {
        Lg.print("maprb==" + mAddressAreaLeftTop.toString());
        this.mAddressAreaLeftTop = mAddressAreaLeftTop;
    }

    public void setOnMapEnlarge(boolean onMapEnlarge) {
        Lg.print("setOnMapEnlarge==" + onMapEnlarge);
        isOnMapEnlarge = onMapEnlarge;
    }

    public void setmAreaRightButtom(Point mAreaRightButtom) {
        Lg.print("rb==" + mAreaRightButtom.toString());
        this.mAreaRightButtom = mAreaRightButtom;
    }

    public void setmAreaLeftTop(Point mAreaLeftTop) {
        Lg.print("top==" + mAreaLeftTop.toString());
        this.mAreaLeftTop = mAreaLeftTop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }

    public boolean pointInMapAddress(MotionEvent event) {
        // With no map top set, the method returns false before reading its y.
        if (mAreaLeftTop == null) {
            return false;
        } else {
            // Adds the map area's top y to the touch y; for example, a touch at y 50 with a top y
            // of 200 gives a point at y 250.
            Point point = new Point((int) event.getX(), (int) event.getY() + mAreaLeftTop.y);
            Lg.print("pointInMapAddress.point" + point.toString());
            if (mAddressAreaRightButtom != null && mAddressAreaLeftTop == null) {

            }
            return false;
        }
    }

    public boolean pointInMapArea(MotionEvent event) {
        // Same null guard and y shift as pointInMapAddress.
        if (mAreaLeftTop == null) {
            return false;
        } else {
            Point point = new Point((int) event.getX(), (int) event.getY() + mAreaLeftTop.y);
            Lg.print("pointInMapArea.point" + point.toString());
            if (mAreaLeftTop != null && mAreaRightButtom == null) {

            }
            return false;
        }
    }

    /**
     * Callback type held in mOnPullDownInMapLargeState.
     */
    public interface OnPullDownInMapLargeState {
        void isMapLargeClick();

        void isPullUpState();

        void isPullDownState();
    }

    class YScrollDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                float distanceY) {
            if (canScroll) {
                // Equal distances count as vertical. Once a horizontal-dominant scroll (say dx 10,
                // dy 4) sets canScroll false, this class never sets it true again, so every later
                // call returns false.
                if (Math.abs(distanceY) >= Math.abs(distanceX)) {
                    canScroll = true;
                } else {
                    canScroll = false;
                }
            }
            return canScroll;
        }
    }
}
