package com.milaria.obd.zhilianbao.ui.future_plans.widget.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milaria.obd.zhilianbao.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Day wheel centred on the given calendar: index TODAY is that day, with TODAY days either side.
 */
public class DayArrayAdapter extends antistatic.spinnerwheel.adapters.AbstractWheelTextAdapter {
	private static final int TODAY = 178;

	// Count of days to be shown
	private final int daysCount;
    Calendar now;
    Calendar calendar;
    SimpleDateFormat dateFormat = new SimpleDateFormat("M月 d EEEE");


    /**
	 * Constructor
	 */
	public DayArrayAdapter(Context context, Calendar calendar) {
		super(context, R.layout.time_picker_custom_day, NO_RESOURCE);
		// 178 * 2 = 356 offsets; getItemsCount adds one for the centre, giving 357 items.
		this.daysCount = TODAY * 2;
        now = Calendar.getInstance();
        this.calendar = calendar;
		setItemTextResource(R.id.time_weekday);
	}

	@Override
	public View getItem(int index, View cachedView, ViewGroup parent) {
		Calendar day = getDay(index);
		View view = super.getItem(index, cachedView, parent);

		TextView weekday = (TextView) view.findViewById(R.id.time_weekday);

        //如果是今天，则显示"今天"，不显示星期
        if (now.get(Calendar.YEAR) == day.get(Calendar.YEAR)
                && now.get(Calendar.MONTH) == day.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH)== day.get(Calendar.DAY_OF_MONTH)){
            weekday.setText("今天");

        }else{
            weekday.setText(dateFormat.format(day.getTime()));

        }

		return view;
	}

	/**
	 * Get Calendar for given day offset
	 * 
	 * @param index
	 *            the item index
	 * @return the Calendar instance
	 */
	public Calendar getDay(int index) {
		Calendar calendar = (Calendar) this.calendar.clone();
		// add moves on by whole days, into the year before or after past the start or end of the year.
		calendar.add(Calendar.DAY_OF_YEAR, index - TODAY);

		return calendar;
	}

	@Override
	public int getItemsCount() {
		return daysCount+1;
	}

	@Override
	protected CharSequence getItemText(int index) {
		return "";
	}

    public int getToday(){
        return TODAY;
    }
}
