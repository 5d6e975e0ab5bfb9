/*
 * A date-time picker built from five wheels (year, month, day, hour and minute) whose moves are
 * applied to one Calendar, currentCal. initComp looks the wheels up in the layout that onCreate
 * names. initViewData, run from the constructor, gives each wheel an adapter, a starting item and
 * a tag equal to its view id. onChanged uses that tag to pick which Calendar field to change. It
 * then formats the whole Calendar as "yyyy-MM-dd HH:mm" and hands the text to the InputListener,
 * if one is set.
 */
package com.milaria.obd.zhilianbao.cost.keyboard;

import android.util.Log;
import android.view.ViewGroup;

import antistatic.spinnerwheel.adapters.NumericWheelAdapter;

import cn.android_mobile.core.BasicActivity;
import cn.android_mobile.core.ui.BasicComponent;

import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.cost.adapter.DayPickerAdater;
import com.milaria.obd.zhilianbao.cost.adapter.YearPickerAdater;
import com.milaria.obd.zhilianbao.cost.widget.CostColorNumberPicker;
import com.milaria.obd.zhilianbao.ui.future_plans.widget.AbstractWheel;
import com.milaria.obd.zhilianbao.ui.future_plans.widget.OnWheelChangedListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 选择 键盘
 *
 */

public class SelectKeyboard extends BasicComponent implements OnWheelChangedListener {
    /**
     * The Calendar the wheels edit. When a Calendar is passed to the constructor, this is that
     * same object and not a copy, so the caller sees each change.
     */
    Calendar currentCal;
    /**
     * Minute precision: seconds and the time zone are left out of the text sent to the listener.
     */
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private InputListener inputListener;
    private CostColorNumberPicker wHYear;
    private CostColorNumberPicker wHMonth;
    private CostColorNumberPicker wHDay;
    private CostColorNumberPicker wHHour;
    private CostColorNumberPicker wHMinutes;
    private Calendar incomingCalendar;

    /**
     * initViewData calls methods on every wheel field, so initComp must already have set those
     * fields before this constructor reaches it.
     */
    public SelectKeyboard(BasicActivity activity, ViewGroup viewGroup, Calendar calendar) {
        super(activity, viewGroup);
        this.incomingCalendar = calendar;
        initViewData();
    }

    public void setInputListener(InputListener listener) {
        this.inputListener = listener;
    }

    private void initViewData() {
        if (incomingCalendar != null) {  // 传入了calendar 需要使用
            currentCal = incomingCalendar;
        } else {
            currentCal = Calendar.getInstance();
        }
        // The year wheel starts on its middle item and holds no absolute year. onChanged shifts
        // the year by newValue minus oldValue, so moving from item 5 to item 7 adds two years.
        final YearPickerAdater adater = new YearPickerAdater(activity, R.layout.select_key_choose_layout);
        wHYear.getContentView().setViewAdapter(adater);
        wHYear.getContentView().setCurrentItem(adater.getItemsCount() / 2);
        wHYear.getContentView().addChangingListener(this);
        // The tag equals the view id, and onChanged switches on it to find the field to update;
        // the other wheels follow the same scheme.
        wHYear.getContentView().setTag(R.id.year_choose_view);

        final DayPickerAdater dayPickerAdater = new DayPickerAdater(activity, R.layout.select_key_choose_layout);
        wHDay.getContentView().setViewAdapter(dayPickerAdater);
        // Day items are zero-based, so day 15 sits at item 14, and onChanged adds the 1 back.
        wHDay.getContentView().setCurrentItem(currentCal.get(Calendar.DATE) - 1);
        wHDay.getContentView().addChangingListener(this);
        wHDay.getContentView().setTag(R.id.day_choose_view);

        wHMonth.getContentView().setViewAdapter(
                new NumericWheelAdapter(activity, 1, 12, "%02d 月", R.layout.select_key_choose_layout));
        // Items show 1 to 12 but are indexed 0 to 11, so the starting item is Calendar.MONTH
        // unchanged.
        wHMonth.getContentView().setCurrentItem(currentCal.get(Calendar.MONTH));
        // This extra listener passes the zero-based month index to the day adapter; the shared
        // listener is added after it.
        wHMonth.getContentView().addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
                dayPickerAdater.setMonth(newValue);
            }
        });
        wHMonth.getContentView().addChangingListener(this);
        wHMonth.getContentView().setTag(R.id.mouth_choose_view);

        wHHour.getContentView().setViewAdapter(
                new NumericWheelAdapter(activity, 0, 23, "%02d 时", R.layout.select_key_choose_layout));
        // The hour and minute wheels start at 0, so the item index equals the field value and
        // onChanged writes newValue straight in.
        wHHour.getContentView().setCurrentItem(currentCal.get(Calendar.HOUR_OF_DAY));
        wHHour.getContentView().addChangingListener(this);
        wHHour.getContentView().setTag(R.id.hour_choose_view);

        wHMinutes.getContentView().setViewAdapter(
                new NumericWheelAdapter(activity, 0, 59, "%02d 分", R.layout.select_key_choose_layout));
        wHMinutes.getContentView().setCurrentItem(currentCal.get(Calendar.MINUTE));
        wHMinutes.getContentView().addChangingListener(this);
        wHMinutes.getContentView().setTag(R.id.minute_choose_view);
    }


    @Override
    public void initComp() {
        wHYear = (CostColorNumberPicker) findViewById(R.id.year_choose_view);
        wHMonth = (CostColorNumberPicker) findViewById(R.id.mouth_choose_view);
        wHDay = (CostColorNumberPicker) findViewById(R.id.day_choose_view);
        wHHour = (CostColorNumberPicker) findViewById(R.id.hour_choose_view);
        wHMinutes = (CostColorNumberPicker) findViewById(R.id.minute_choose_view);

    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
    }

    @Override
    public int onCreate() {
        return R.layout.component_note_keyboard_select;
    }

    @Override
    public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
        Log.e("hl_debug", "oldValue :" + oldValue + "   newValue:" + newValue);
        switch ((int) wheel.getTag()) {
            case R.id.year_choose_view:
                Log.e("hl_debug", "1 currentCal.get(Calendar.YEAR) :" + currentCal.get(Calendar.YEAR));
                currentCal.set(Calendar.YEAR, (currentCal.get(Calendar.YEAR) - oldValue + newValue));
                Log.e("hl_debug", "2 currentCal.get(Calendar.YEAR) :" + currentCal.get(Calendar.YEAR));
                break;
            case R.id.mouth_choose_view:
                // The month index is 0 to 11, the same zero-based range Calendar.MONTH uses.
                // The day is kept within the new month's length.
                int day = currentCal.get(Calendar.DATE);
                // DATE goes to 1 before the month changes so that a day past the new month's end
                // cannot carry over. Day 31 moved to February would otherwise land in March once
                // the Calendar recomputes.
                currentCal.set(Calendar.DATE, 1);
                currentCal.set(Calendar.MONTH, newValue);
                // getActualMaximum gives the new month's length, so day 31 moved to April becomes
                // 30.
                currentCal.set(Calendar.DATE, Math.min(day, currentCal.getActualMaximum(Calendar.DATE)));
                break;
            case R.id.day_choose_view:
                currentCal.set(Calendar.DATE, (newValue + 1));
                break;
            case R.id.hour_choose_view:
                currentCal.set(Calendar.HOUR_OF_DAY, newValue);
                break;
            case R.id.minute_choose_view:
                currentCal.set(Calendar.MINUTE, newValue);
                break;
        }
        // This runs after every case, including a tag that matches none, so each move reports the
        // full current value.
        notifiListener(format.format(currentCal.getTime()));

    }

    /**
     * Does nothing until setInputListener has been called. The second argument passed here is
     * always false.
     */
    private void notifiListener(String select) {
        if (inputListener != null) {
            inputListener.onInput(select, false);
        }
    }
}
