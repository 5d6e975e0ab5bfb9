/*
 * Companion view placed below the calendar that moves with it and turns flings into calendar
 * requests. It adds its own translation animators to the pager's shared AnimatorSet, so it follows
 * the calendar when it collapses or expands. Vertical flings on it reach its GestureDetector
 * through onInterceptTouchEvent. Each fling becomes a close or expand request to the
 * RequestCalendarStatus given by setRequestCalendarStatus, which must be set before flings do
 * anything.
 */
package com.milaria.obd.zhilianbao.ui.programme.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class CalendarBottom extends RelativeLayout implements GestureDetector.OnGestureListener ,AnimatorBuilder{
    RequestCalendarStatus requestCalendarStatus;
    GestureDetector gd;
    public CalendarBottom(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public CalendarBottom(Context context) {this(context,null);}

    public CalendarBottom(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gd = new GestureDetector(context,this);
    }

    public void setRequestCalendarStatus(RequestCalendarStatus requestCalendarStatus) {
        this.requestCalendarStatus = requestCalendarStatus;
    }

    @Override
    public void getAnimatorOnCalendarClose(AnimatorSet.Builder builder, float endValue,int duration) {
        // Animates from the current translation to the value that puts the view's top at endValue
        // + 2; from translation 0 with endValue 182, the top ends at y 184.
        ObjectAnimator transAnim = ObjectAnimator.ofFloat(this,
                "translationY", new float[]{getTranslationY(),-getY()+endValue+2});
        transAnim.setDuration(duration);
        // with() joins this animator to the builder's anchor animation, so both start and run
        // together in the one set.
        builder.with(transAnim);
    }

    @Override
    public void getAnimatorOnCalendarDevelop(AnimatorSet.Builder builder, float endValue,int duration) {
        // Returns to translation 0, the view's laid-out position.
        ObjectAnimator transAnim = ObjectAnimator.ofFloat(this,
                "translationY", new float[]{getTranslationY(),0});
        transAnim.setDuration(duration);
        builder.with(transAnim);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When the detector reports a fling, onFling's true makes interception return true, so the
        // children get a cancel for that touch instead of the release.
        return gd.onTouchEvent(ev);
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {
    }

    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        // upward fling closes the calendar, any other fling expands it
        if (requestCalendarStatus != null) {
            if(v1<0){
                // A request is only sent for a state the calendar is not already in, so repeated
                // flings in one direction do nothing.
                if(requestCalendarStatus.getStatus() != ExpandedAndReduce.STATUS_CLOSE){
                    requestCalendarStatus.requestCalendar(ExpandedAndReduce.STATUS_CLOSE, null);
                }
            }else if(requestCalendarStatus.getStatus() != ExpandedAndReduce.STATUS_DEVELOP) {
                requestCalendarStatus.requestCalendar(ExpandedAndReduce.STATUS_DEVELOP, null);
            }
        }
        // Returns true even when no requester is set, so a fling is still consumed.
        return true;
    }
}
