/*
 * Pages month views and collapses or expands the calendar by animating its vertical translation. A
 * close lifts the pager until the current page's selected row sits at its top, and an expand
 * returns it to translation 0. An optional AnimatorBuilder adds its animators to the same
 * AnimatorSet, so a companion view moves in step. Every set built here has this class as its
 * listener: currentScrollStatus becomes SCROLLING at start and blocks new requests until the set
 * ends or is cancelled, and the CalendarStatusChange listeners hear currentStatus at both points.
 * Page views are looked up by position through CalenderPagerAdapter.
 */
package com.milaria.obd.zhilianbao.ui.programme.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import cn.android_mobile.toolkit.Lg;

import com.milaria.obd.zhilianbao.ui.programme.adapter.CalenderPagerAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Calendar pager that slides up to a selected row on close and back to 0 on expand. It shares each
 * AnimatorSet with an optional AnimatorBuilder.
 */
public class InfiniteCalenderViewPager extends ViewPager implements
        RequestCalendarStatus,ExpandedAndReduce,Animator.AnimatorListener {
    /**
     * Animation length in milliseconds for every close and expand animator, including the
     * companion's.
     */
    int duration = 300;
    /**
     * SCROLLING while an animation set runs; requestClose and requestDevelop do nothing in that
     * state.
     */
    int currentScrollStatus  = STATUS_BEGIN;
    /**
     * Target state, set before the animation starts, so it already holds the new value while
     * animating.
     */
    int currentStatus = STATUS_DEVELOP;
    /*
     * 控件展开收缩时的动画
     * */
    AnimatorSet mCalendarAnimatorSet;
    private List<CalendarStatusChange> calendarStatusChangeListeners;
    OnDateChangeListener dateChangeListener;

    private AnimatorBuilder animatorBuilder;
    public InfiniteCalenderViewPager(Context context) {
        super(context);
        mCalendarAnimatorSet = new AnimatorSet();
        mCalendarAnimatorSet.addListener(this);
    }

    public InfiniteCalenderViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCalendarAnimatorSet = new AnimatorSet();
        // Registering the listener keeps scroll status and status callbacks up to date.
        mCalendarAnimatorSet.addListener(this);
    }

    public void setAnimatorBuilder(AnimatorBuilder animatorBuilder) {
        this.animatorBuilder = animatorBuilder;
    }

    /*
    * 控件要求指定的方法，会调用控件的行为
    * @param type 控件的状态
    * @param calendar 要切换的日期
    * */
    @Override
    public void requestCalendar(int type,Calendar calendar) {
        // Only a change of state starts an animation; a non-null calendar is applied either way.
        if(currentStatus!= type){
            switch (type){
                case STATUS_CLOSE:
                    getCurrentItem();
                    Lg.print("hl_debug", "--getCurrentItem()--:" + getCurrentItem());
                    // The adapter must be set and the current page's view registered with it,
                    // because the result is used without a null check.
                    PlansCalendarView cal = findViewByTag(getCurrentItem());
                    View selview = cal.getSelectedView();
                    // The pager moves up by the selected row's y. The row's height goes into
                    // requestClose's duration parameter, which only positions the companion view;
                    // the animation length comes from the duration field.
                    int endValue = -(int)selview.getY();
                    requestClose(endValue,selview.getMeasuredHeight());
                    break;
                case STATUS_DEVELOP:
                    requestDevelop();
                    break;
            }
        }
        if(calendar!=null){
            // Resets the adapter to the given date at the current position, then reports that date
            // to the listener.
            CalenderPagerAdapter adapter = (CalenderPagerAdapter)getAdapter();
            adapter.reset(calendar,getCurrentItem());
            if(dateChangeListener!=null){
                dateChangeListener.dateChange(calendar);
            }
        }
    }
    public PlansCalendarView findViewByTag(int position){
        View view = null;
        CalenderPagerAdapter adapter = (CalenderPagerAdapter)getAdapter();
        if(adapter!=null){
            view = adapter.getViewByTag(position);
        }
        return (PlansCalendarView) view;
    }
    public PlansCalendarView getCurrentPageView(){
        View view = null;
        CalenderPagerAdapter adapter = (CalenderPagerAdapter)getAdapter();
        if(adapter!=null){
            view = adapter.getViewByTag(getCurrentItem());
        }
        return (PlansCalendarView) view;
    }

    @Override
    public int getStatus() {
        return currentStatus;
    }
    private int heightOfRow;
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Six week rows share the pager's height, so a height of 600 gives rows of 100.
        heightOfRow = MeasureSpec.getSize(heightMeasureSpec)/6;
    }

    public int getHeightOfRow() {
        return heightOfRow;
    }

    @Override
    public void requestClose(int endValue,int duration) {
        // Closes only from the expanded state with no animation running; a second close request is
        // ignored.
        if (canScroll()&&currentStatus == STATUS_DEVELOP) {
            requestCloseStatus(endValue,duration);
        }
    }
    private void requestCloseStatus(int endValue,int duration) {
        currentStatus = STATUS_CLOSE;
        // A new set per request, with this listener added again, so scroll status and callbacks
        // follow this run.
        mCalendarAnimatorSet = new AnimatorSet();
        mCalendarAnimatorSet.addListener(this);
        ObjectAnimator transAnim = ObjectAnimator.ofFloat(this,
                "translationY", new float[]{0,endValue + 2});
        transAnim.setDuration(this.duration);
        if(animatorBuilder!=null){
            // play() returns the builder the companion joins. Its end value is the pager's y plus
            // the row height plus 2; with y 100 and a row of 80 that is 182.
            animatorBuilder.getAnimatorOnCalendarClose(mCalendarAnimatorSet.play(transAnim),getY()+duration+2,this.duration);
        }else {
            mCalendarAnimatorSet.play(transAnim);
        }
        mCalendarAnimatorSet.start();
    }
    @Override
    public void requestDevelop() {
        // Expand checks only for a running animation, not the current state, and animates from the
        // current translation back to 0.
        if (canScroll()) {
            currentStatus = STATUS_DEVELOP;
            mCalendarAnimatorSet = new AnimatorSet();
            mCalendarAnimatorSet.addListener(this);
            ObjectAnimator transAnim = ObjectAnimator.ofFloat(this,
                    "translationY", new float[]{getTranslationY(),0.0f});
            transAnim.setDuration(this.duration);
            if(animatorBuilder!=null){
                animatorBuilder.getAnimatorOnCalendarDevelop(mCalendarAnimatorSet.play(transAnim),0,this.duration);
            }else {
                mCalendarAnimatorSet.play(transAnim);
            }
            mCalendarAnimatorSet.start();
        }
    }
    private boolean canScroll() {
        return currentScrollStatus != STATUS_SCROLLING;
    }

    @Override
    public int getCurrentStatus() {
        return currentStatus;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        // Listeners get the already-updated currentStatus here and again at end or cancel, so each
        // request notifies them twice.
        currentScrollStatus = STATUS_SCROLLING;
        notifiListener(currentStatus);
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        currentScrollStatus =STATUS_END;
        notifiListener(currentStatus);
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        currentScrollStatus =STATUS_END;
        notifiListener(currentStatus);
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    public void addCalendarStatusChangeListener(CalendarStatusChange statusChange) {
        // Created on the first add; a listener added twice is called twice.
        if(calendarStatusChangeListeners==null){
            calendarStatusChangeListeners =
                    new ArrayList<CalendarStatusChange>();
        }
        calendarStatusChangeListeners.add(statusChange);
    }

    void notifiListener(int status){
        if(calendarStatusChangeListeners!=null){
            for (int i = 0; i< calendarStatusChangeListeners.size(); i++){
                calendarStatusChangeListeners.get(i).onStatusChange(status);
            }
        }
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        // adapter must be a non-null CalenderPagerAdapter; any other type fails the cast below.
        super.setAdapter(adapter);
        // start in the middle so the pager can scroll both ways
        ((CalenderPagerAdapter)adapter).setDefultPosition(800);
        setCurrentItem(800);
    }

    public void setDateChangeListener(OnDateChangeListener dateChangeListener) {
        this.dateChangeListener = dateChangeListener;
    }

    public Calendar getCurrentCalendar() {
        // Returns the current page's day; like a close request, needs the page view registered in
        // the adapter.
        PlansCalendarView cal = getCurrentPageView();
        return cal.getCurrentDay();
    }

}
