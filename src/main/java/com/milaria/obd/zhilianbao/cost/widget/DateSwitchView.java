/*
 * Date navigator with a title and left and right arrows that moves one Calendar by a day, a week
 * or a month and reports the span it covers. setDate and the arrow handlers change currentCal;
 * updateView then rewrites the title with the mode's pattern, and notifiyListener sends the span's
 * start and end as callbackFormat strings. The mode decides the step size, the title layout and
 * the span. setDate applies the mode and pattern before the date, so the title is always built
 * with the pattern just chosen.
 */
package com.milaria.obd.zhilianbao.cost.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milaria.obd.zhilianbao.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateSwitchView extends RelativeLayout implements View.OnClickListener {
    /**
     * Values kept in mCurrentMode and passed to the listener as timeInterval; any other int
     * matches no case, so the arrows move nothing, the title is left as it was and the reported
     * span is a single day.
     */
    public final static int MODE_DAY = 0;
    public final static int MODE_WEEK = 1;
    public final static int MODE_MONTH = 2;
    
    /**
     * Fixed month.day pattern used for the end date of the week title, whatever titleFormat holds.
     */
    SimpleDateFormat simpleDateFormat=new SimpleDateFormat("MM.dd");

    /**
     * 当前日期
     */
    private int mYear;
    /**
     * Copies of the date last given to setDate or read in init; next and previous move only
     * currentCal, so these do not follow arrow taps.
     */
    private int mMonth;
    private int mDay;

    /**
     * 当前日期的格式，默认为"yyyy年MM月dd日"格式，如果想要改变显示的格式
     * 请用#link setTitleFormatString进行设置
     */
    private String titleFormatString = "yyyy年MM月dd日";
    /**
     * Pattern for the start and end strings given to the listener and for the log line in setDate.
     */
    private String callbackFormatString = "yyyy-MM-dd";

    private SimpleDateFormat titleFormat = new SimpleDateFormat(
            titleFormatString);
    private SimpleDateFormat callbackFormat = new SimpleDateFormat(
            callbackFormatString);

    ImageView leftButton, rightButton;
    TextView titleView;
    /**
     * Starts in week mode, but init passes the default day pattern to setDate, and a non-null
     * pattern skips buildFormat, so the first week title uses that pattern.
     */
    private int mCurrentMode = MODE_WEEK;

    /**
     * Position the view shows; init makes weeks start on Sunday, which both the week title and the
     * week span depend on.
     */
    private Calendar currentCal;

    public DateSwitchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflation must come before init, because init looks up the arrows and the title by id.
        LayoutInflater.from(context).inflate(R.layout.date_switch_view, this);
        init();

    }

    public DateSwitchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DateSwitchView(Context context) {
        this(context, null, 0);
    }

    /**
     * 初始化
     */
    private void init() {
        currentCal = Calendar.getInstance();
        currentCal.setFirstDayOfWeek(Calendar.SUNDAY);
        mYear = currentCal.get(Calendar.YEAR);
        mMonth = currentCal.get(Calendar.MONTH);
        mDay = currentCal.get(Calendar.DAY_OF_MONTH);
        leftButton = (ImageView) findViewById(R.id.left_button);
        leftButton.setOnClickListener(this);
        rightButton = (ImageView) findViewById(R.id.right_button);
        rightButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.date_title);
        // No listener can be set yet during construction, so this call only fills the title; the
        // first callback comes from a later setDate or an arrow tap.
        setDate(mYear, mMonth, mDay, mCurrentMode, titleFormatString);
    }

    /**
     * 创建时间显示格式
     */
    private void buildFormat() {
        // Reached only when setMode gets a null pattern; the mode's pattern overwrites
        // titleFormatString, so a custom pattern set earlier is dropped.
        switch (mCurrentMode) {
            case MODE_DAY:
                titleFormatString = "yyyy年MM月dd日";
                break;
            case MODE_WEEK:
                titleFormatString = "yyyy.MM.dd";
                break;
            case MODE_MONTH:
                titleFormatString = "yyyy年MM月";
                break;
        }
        titleFormat = new SimpleDateFormat(titleFormatString);
    }

    public void setDate(int year, int monthOfYear, int dayOfMonth, int mode,
                        String formatString) {
        // Mode and pattern go first so that updateView below formats with the new pattern.
        setMode(mode, formatString);
        mYear = year;
        mMonth = monthOfYear;
        mDay = dayOfMonth;
        // Month is zero-based as in Calendar; the default lenient Calendar turns an out-of-range
        // day such as 32 into a day of the following month instead of failing.
        currentCal.set(Calendar.YEAR, year);
        currentCal.set(Calendar.MONTH, mMonth);
        currentCal.set(Calendar.DAY_OF_MONTH, mDay);
        Log.i("DateSwitchView", "time=" + callbackFormat.format(currentCal.getTime()));
        updateView();
        notifiyListener();
    }

    /**
     * 设置显示模式(日,周,月)
     *
     * @param mode
     * @param formatString 时间显示格式
     */
    public void setMode(int mode, String formatString) {
        mCurrentMode = mode;
        if (formatString != null) {
            titleFormatString = formatString;
            titleFormat = new SimpleDateFormat(titleFormatString);
        } else {
            buildFormat();
        }
    }

    /**
     * 更新选择日期显示
     */
    private void updateView() {
        switch (mCurrentMode) {
            case MODE_DAY:
                titleView
                        .setText(titleFormat.format(currentCal.getTime()));
                break;
            case MODE_WEEK:
                Calendar tmpCal = (Calendar) currentCal.clone();
                // Moves a copy back to the Sunday of the shown week, so currentCal keeps its own
                // day; from a Wednesday the 10th it goes to Sunday the 7th.
                tmpCal.set(Calendar.DAY_OF_WEEK, tmpCal.getFirstDayOfWeek());
                String week = titleFormat.format(tmpCal.getTime()) + "~";
                // Lenient Calendar carries the extra days over a month end: a week starting on the
                // 28th of a 30-day month ends on the 4th of the next month.
                tmpCal.set(Calendar.DAY_OF_MONTH, tmpCal.get(Calendar.DAY_OF_MONTH) + 6);
                week += simpleDateFormat.format(tmpCal.getTime());
                titleView.setText(week);
                break;
            case MODE_MONTH:
                titleView
                        .setText(titleFormat.format(currentCal.getTime()));
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Left steps back and right steps forward by one unit of the current mode.
        switch (v.getId()) {
            case R.id.left_button:
                previous();
                break;
            case R.id.right_button:
                next();
                break;
        }
    }

    private void next() {
        Log.e("DateSwitchView", "next() - 1 - :" + titleFormat.format(currentCal.getTime()));
        switch (mCurrentMode) {
            case MODE_DAY:
                // Lenient set lets day 31 + 1 become the 1st of the next month, and day 1 - 1 in
                // previous becomes the last day of the month before.
                currentCal.set(Calendar.DAY_OF_MONTH,
                        currentCal.get(Calendar.DAY_OF_MONTH) + 1);
                break;
            case MODE_WEEK:
                // A seven-day step keeps the weekday, so the week shown moves by exactly one week.
                currentCal.set(Calendar.DAY_OF_MONTH,
                        currentCal.get(Calendar.DAY_OF_MONTH) + 7);
                break;
            case MODE_MONTH:
                // add rolls over into the next year; a day past the new month's end, such as
                // Jan 31, is clamped to that month's last day.
                currentCal.add(Calendar.MONTH, 1);
                break;
        }
        Log.e("DateSwitchView", "next() - 1 - :" + titleFormat.format(currentCal.getTime()));
        // The listener is told before the title changes; both read currentCal, which has already
        // moved.
        notifiyListener();
        updateView();
        Log.e("DateSwitchView", "next() - 1 - :" + titleFormat.format(currentCal.getTime()));
    }

    private void notifiyListener() {
        if (listener != null) {
            // Clones let the span ends be adjusted without moving currentCal.
            Calendar startCal = (Calendar) currentCal.clone();
            Calendar endCal = (Calendar) currentCal.clone();
            switch (mCurrentMode) {
                case MODE_DAY:

                    break;
                case MODE_WEEK:
                    // With Sunday as the first day, start becomes DAY_OF_WEEK 1 and end 1 + 6 = 7,
                    // the Saturday of the same week.
                    startCal.set(Calendar.DAY_OF_WEEK,
                            currentCal.getFirstDayOfWeek());
                    endCal.set(Calendar.DAY_OF_WEEK, startCal.get(Calendar.DAY_OF_WEEK) + 6);
                    break;
                case MODE_MONTH:
                    // The span covers the whole month, so a 30-day month reports the 1st to the
                    // 30th.
                    startCal.set(Calendar.DAY_OF_MONTH, 1);
                    endCal.set(Calendar.DAY_OF_MONTH, startCal.getActualMaximum(Calendar.DAY_OF_MONTH));
                    break;
            }
            // Start and end arrive as strings, while currentCal is passed as the view's own object
            // rather than a clone like the span ends.
            listener.onDataChange(callbackFormat.format(startCal.getTime()),
                    callbackFormat.format(endCal.getTime()), currentCal, mCurrentMode);
        }
    }

    private void previous() {
        Log.e("DateSwitchView", "previous() - 1 - :" + titleFormat.format(currentCal.getTime()));
        switch (mCurrentMode) {
            case MODE_DAY:
                currentCal.set(Calendar.DAY_OF_MONTH,
                        currentCal.get(Calendar.DAY_OF_MONTH) - 1);
                break;
            case MODE_WEEK:
                currentCal.set(Calendar.DAY_OF_MONTH,
                        currentCal.get(Calendar.DAY_OF_MONTH) - 7);
                break;
            case MODE_MONTH:
                // Steps back one month; a day past the end of the earlier month is clamped to its
                // last day.
                currentCal.add(Calendar.MONTH, -1);
                break;
        }
        Log.e("DateSwitchView", "previous() - 2 - :" + titleFormat.format(currentCal.getTime()));
        notifiyListener();
        updateView();
        Log.e("DateSwitchView", "previous() - 3 - :" + titleFormat.format(currentCal.getTime()));
    }

    private DateSwitchListener listener;

    public void setListener(DateSwitchListener listener) {
        // Replaces any earlier listener; null stops callbacks.
        this.listener = listener;
    }

    public interface DateSwitchListener {
        /**
         * @param startDate    本次更新的开始时间
         * @param endDate      本次更新的结束时间
         * @param currentCal   表示当前的位置Calendar
         * @param timeInterval 表示当前更新时间模式，如切换的是MODE_DAY 则更新一天，MODE_WEEK则更新一周...
         */
        void onDataChange(String startDate, String endDate,
                          Calendar currentCal, int timeInterval);
    }

    /**
     * Only the pattern changes; the title shows it from the next updateView, and a later setMode
     * with a null pattern overwrites it.
     */
    public void setTitleFormatString(String titleFormatString) {
        this.titleFormatString = titleFormatString;
        titleFormat = new SimpleDateFormat(titleFormatString);
    }

    /**
     * Affects the strings of the next callback and the setDate log line.
     */
    public void setCallbackFormatString(String callbackFormatString) {
        this.callbackFormatString = callbackFormatString;
        callbackFormat = new SimpleDateFormat(callbackFormatString);
    }

}
