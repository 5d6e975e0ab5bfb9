/*
 * Two wheels pick a month: years come from YearPickerAdater and months run from 1 to 12. getDate
 * turns the choice into an epoch timestamp in milliseconds on demand. Each wheel change also runs
 * onChanged, which records the wheel's new value in mYear or mMonth and pushes a timestamp built
 * from those two fields to the optional DatePickerChooseListener. The wheels are built in init,
 * which every constructor calls before any listener or getDate call can happen.
 */
package com.milaria.obd.zhilianbao.ui.storage_battery.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import antistatic.spinnerwheel.adapters.NumericWheelAdapter;

import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.cost.adapter.YearPickerAdater;
import com.milaria.obd.zhilianbao.ui.future_plans.widget.AbstractWheel;
import com.milaria.obd.zhilianbao.ui.future_plans.widget.OnWheelChangedListener;
import com.milaria.obd.zhilianbao.ui.future_plans.widget.WheelVerticalView;

import java.util.Calendar;

/**
 * Year and month wheel picker; day (capped at the chosen month's length in getDate()), hour and
 * smaller fields keep the current time's values, since
 * Calendar.getInstance starts from now.
 */
public class DatePicker extends FrameLayout implements OnWheelChangedListener {
    WheelVerticalView yearPick;
    YearPickerAdater mYearPickerAdater;
    WheelVerticalView monthPick;
    NumericWheelAdapter mNumericWheelAdapter;
    private int mYear;
    private int mMonth;

    /**
     * Moving to day 1 before changing year and month keeps Calendar from rolling over: if today is
     * the 31st and April is chosen, the date would otherwise become 1 May. The original day is
     * then capped by the chosen month's length, so 31 in April gives 30.
     */
    public long getDate() {
        Calendar calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.YEAR, mYearPickerAdater.getValueByIndex(yearPick.getCurrentItem()));
        // The month item index maps straight to Calendar.MONTH because the adapter starts at 1:
        // index 2 shows 03 and means March.
        calendar.set(Calendar.MONTH, monthPick.getCurrentItem());
        calendar.set(Calendar.DAY_OF_MONTH, Math.min(day, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
        return calendar.getTimeInMillis();
    }

    /**
     * Unlike getDate(), this keeps today's day and time of day and only swaps in the year and
     * month.
     */
    private long getDate(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        return calendar.getTimeInMillis();
    }


    public DatePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public DatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DatePicker(Context context) {
        super(context);
        init(context);
    }

    private void init(Context c) {
        Calendar calendar = Calendar.getInstance();
        LayoutInflater.from(c).inflate(R.layout.date_picker, this);
        //year
        yearPick = (WheelVerticalView) findViewById(R.id.year_picker).findViewById(R.id.number_picker);
        mYearPickerAdater = new YearPickerAdater(c, R.layout.choose_date_item_layout);
        yearPick.setViewAdapter(mYearPickerAdater);
        // Starts the year wheel on its middle item, e.g. index 10 of 21 items.
        yearPick.setCurrentItem(mYearPickerAdater.getItemsCount() / 2);
        //month
        monthPick = (WheelVerticalView) findViewById(R.id.month_picker).findViewById(R.id.number_picker);
        mNumericWheelAdapter = new NumericWheelAdapter(c, 1, 12, "%02d 月", R.layout.choose_date_item_layout);
        monthPick.setViewAdapter(mNumericWheelAdapter);
        monthPick.setCurrentItem(calendar.get(Calendar.MONTH));

        // Listeners are added after the initial positions are set, so that setup reaches neither
        // onChanged nor any listener. mYear and mMonth stay 0 until their wheel next changes.
        yearPick.addChangingListener(this);
        monthPick.addChangingListener(this);
    }

    DatePickerChooseListener datePickerChooseListener;

    @Override
    public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
        if (wheel == yearPick) {
            mYear = newValue;
        } else if (wheel == monthPick) {
            mMonth = newValue;
        }
        if (datePickerChooseListener != null) {
            datePickerChooseListener.onDateChange(getDate(mYear, mMonth));
        }
    }

    public void setDatePickerChooseListener(DatePickerChooseListener datePickerChooseListener) {
        this.datePickerChooseListener = datePickerChooseListener;
    }

    public interface DatePickerChooseListener {
        void onDateChange(long data);

        long getChooseDate();
    }
}
