/*
 * Supplies an effectively endless row of month pages to a ViewPager while inflating only four
 * PlansCalendarView instances. A position picks its view by position modulo four and its month by
 * its offset from defultPosition, the position that shows currentCal. Each view is tagged with its
 * position so that reset can re-date the views and getViewByTag can find one. getItemFormCal maps
 * a calendar back to a position, so both directions depend on the same defultPosition and
 * currentCal.
 */
package com.milaria.obd.zhilianbao.ui.programme.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import cn.android_mobile.toolkit.Lg;

import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.ui.programme.widget.ExpandedAndReduce;
import com.milaria.obd.zhilianbao.ui.programme.widget.OnCalenderItemClickListener;
import com.milaria.obd.zhilianbao.ui.programme.widget.PlansCalendarView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class CalenderPagerAdapter extends PagerAdapter {

    /**
     * Four slots let any four consecutive positions map to distinct views.
     */
    private static final int VIEW_COUNT = 4;
    private PlansCalendarView[] views = new PlansCalendarView[VIEW_COUNT];
    Context mContext;
    private Calendar currentCal;
    ExpandedAndReduce expandedAndReduce;
    OnCalenderItemClickListener itemClickListener;
    private int defultPosition = 0;
    SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
    public CalenderPagerAdapter(Context context, Calendar current,
                                ExpandedAndReduce expandedAndReduce, OnCalenderItemClickListener itemClickListener) {
        this.expandedAndReduce = expandedAndReduce;
        // Cloned so later changes to the caller's calendar do not move the pages.
        this.currentCal = (Calendar) current.clone();
        Lg.print("hl_debug", "current time :" + format.format(currentCal.getTime()));
        LayoutInflater inflater = LayoutInflater.from(context);
        for (int i = 0; i < VIEW_COUNT; i++) {
            // Inflated without a parent because instantiateItem adds each view to the pager
            // itself.
            views[i] = (PlansCalendarView) inflater.inflate(R.layout.calender_view, null);
        }
        this.mContext = context;
        this.itemClickListener = itemClickListener;
    }

    /**
     * Changes only how later instantiateItem calls compute months; pages already built keep their
     * dates, unlike with reset.
     */
    public void setDefultPosition(int position) {
        defultPosition = position;
    }

    public void reset(Calendar currentCal, int defultPosition) {
        Log.e("hl_debug1", "--- reset--- :"+defultPosition +"  cal :" + format.format(currentCal.getTime()));
        // Stored without cloning, unlike in the constructor, so the caller's calendar object
        // becomes the adapter's reference.
        this.currentCal = currentCal;
        this.defultPosition = defultPosition;
        updateAllView(currentCal, defultPosition);
    }

    private void updateAllView(Calendar currentCal, int defultPosition) {

        for (int i = 0; i< views.length; i++) {
            PlansCalendarView view = views[i];
            // A view with no tag has never been instantiated; this adapter never clears a tag, so
            // views already removed from the pager are re-dated too.
            if (view.getTag() == null) {
                continue;
            }
            int itemPosition = ((int)view.getTag());
            int offset = itemPosition - this.defultPosition;
            Calendar calendar = getMonthByItem(currentCal, offset);
            view.setDate(calendar);
            Log.e("hl_debug1", "offset :" +offset + "   date :"+ format.format(calendar.getTime()));
        }
    }

    public PlansCalendarView getViewByTag(int itemPosition) {
        for (int i = 0; i< views.length; i++) {
            if (views[i].getTag() != null && views[i].getTag().equals(itemPosition)) {
                return views[i];
            }
        }
        return null;
    }

    @Override
    public int getCount() {
        // Positions before defultPosition show earlier months, so defultPosition must leave room
        // for paging backwards.
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(views[position % VIEW_COUNT]);
    }

    @Override
    public Object instantiateItem(final View container, final int position) {
        PlansCalendarView view = views[position % VIEW_COUNT];

        // Example: defultPosition 1000 and position 1002 give offset 2, two months after
        // currentCal, shown in slot 1002 % 4 = 2.
        int offset = position - defultPosition;

        Lg.print("hl_debug", "instantiateItem position :"+position +"  offset :"+offset);
        Lg.print("hl_debug", "current time :" + format.format(currentCal.getTime()));
        Calendar calendar = getMonthByItem(currentCal, offset);
        
        Lg.print("hl_debug", "current time :" + format.format(calendar.getTime()));
        view.setDate(calendar);

        view.setExpandedAndReduce(expandedAndReduce);
        ((ViewPager) container).addView(view, 0);
        view.setTag(position);
        view.setItemClickListener(itemClickListener);
        return view;
    }

    /**
     * Counts whole months between the two calendars and ignores the day. Example: currentCal in
     * March 2024 and calendar in January 2025 give 1 year and -2 months, so defultPosition + 10.
     */
    public int getItemFormCal(Calendar calendar) {
        int year = calendar.get(Calendar.YEAR) - currentCal.get(calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) - currentCal.get(calendar.MONTH);
        return defultPosition + year*12 +month;
    }

    /**
     * Works on a copy, so the passed calendar is not changed. The offset is split into years and
     * leftover months by Java division, which truncates toward zero, so -14 gives -1 year and -2
     * months. Example: June 2024 with offset 3 gives month 5 + 3 = 8, September 2024, on day 1
     * unless the device's month is also September.
     */
    private Calendar getMonthByItem(Calendar calendar, int offset) {
        Calendar newCal = (Calendar)calendar.clone();
        if (offset == 0) {
            return newCal;
        }

        int year = offset/12;
        int month = offset%12;
        Lg.print("hl_debug", "year :" +year + "  month : "+month);
        Lg.print("hl_debug", "1 - getMonthByItem calendar :" + format.format(newCal.getTime()));
        newCal.set(Calendar.YEAR, newCal.get(Calendar.YEAR) + year);
        if (month > 0) {
            month = newCal.get(Calendar.MONTH) + month;
            if (month > 12) {
                newCal.set(Calendar.YEAR, newCal.get(Calendar.YEAR) + 1);
                month = month - 12;
            }
            // The target month is compared only with the device's current month, not its year; on
            // a match the day becomes today's day of month, otherwise the 1st.
            if (month == Calendar.getInstance().get(Calendar.MONTH)) {
                newCal.set(Calendar.MONTH, month);
                newCal.set(Calendar.DAY_OF_MONTH, Calendar.getInstance().get(Calendar
                        .DAY_OF_MONTH));
            } else {
                newCal.set(Calendar.MONTH, month);
                newCal.set(Calendar.DAY_OF_MONTH, 1);
            }
        } else if (month < 0) {
            int mCurrentMonth = newCal.get(Calendar.MONTH);
            if (mCurrentMonth <= month) {
                newCal.set(Calendar.YEAR, newCal.get(Calendar.YEAR) - 1);
                mCurrentMonth = mCurrentMonth + 12;
            }
            month = mCurrentMonth + month;
            if (month == Calendar.getInstance().get(Calendar.MONTH)) {
                newCal.set(Calendar.MONTH, month);
                newCal.set(Calendar.DAY_OF_MONTH, Calendar.getInstance().get(Calendar
                        .DAY_OF_MONTH));
            } else {
                newCal.set(Calendar.MONTH, month);
                newCal.set(Calendar.DAY_OF_MONTH, 1);
            }
        }
        Lg.print("hl_debug", "2 - getMonthByItem calendar :" + format.format(newCal.getTime()));
        return newCal;
    }
}
