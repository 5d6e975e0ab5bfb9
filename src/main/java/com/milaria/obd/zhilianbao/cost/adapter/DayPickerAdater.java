/*
 * Feeds a spinner wheel with the days of one month in the current year, each labeled by its
 * two-digit day, with an extra marker on today's date. A single Calendar holds the year and month.
 * getItemsCount reads that month's length, and getItemText moves the same calendar to the
 * requested day before formatting it. setMonth changes the month and tells the wheel to rebuild
 * its items.
 */
package com.milaria.obd.zhilianbao.cost.adapter;

import android.content.Context;

import antistatic.spinnerwheel.adapters.AbstractWheelTextAdapter;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DayPickerAdater extends AbstractWheelTextAdapter{

	/**
	 * Shared mutable state: getItemText leaves the day field on the last day it formatted.
	 */
	Calendar currentCalendar;
	int currentMonth;
	
	SimpleDateFormat format = new SimpleDateFormat("dd日");
	
	public DayPickerAdater(Context context) {
		super(context);
		currentCalendar = Calendar.getInstance();
		currentMonth = currentCalendar.get(Calendar.MONTH);
		// Starting at day 1 keeps the calendar valid when a shorter month is set later.
		currentCalendar.set(Calendar.DAY_OF_MONTH, 1);
	}
	
	public DayPickerAdater(Context context, int itemResource) {
        super(context, itemResource);
        currentCalendar = Calendar.getInstance();
		currentMonth = currentCalendar.get(Calendar.MONTH);
		currentCalendar.set(Calendar.DAY_OF_MONTH, 1);
    }

    /**
     * Constructor
     * @param context the current context
     * @param itemResource the resource ID for a layout file containing a TextView to use when 
     *                 instantiating views
     */
    public DayPickerAdater(Context context, int itemResource, int itemTextResource) {
        super(context, itemResource, itemTextResource);
        currentCalendar = Calendar.getInstance();
		currentMonth = currentCalendar.get(Calendar.MONTH);
		currentCalendar.set(Calendar.DAY_OF_MONTH, 1);
    }
    
    public void setMonth(int month) {
    	currentCalendar.set(Calendar.MONTH, month);
    	// Calendar recomputes lazily, so setting the day back to 1 before anything reads the
    	// calendar stops a day left at 31 by getItemText from rolling a shorter month forward.
    	currentCalendar.set(Calendar.DAY_OF_MONTH, 1);
    	notifyDataInvalidatedEvent();
    }

	@Override
	public int getItemsCount() {
		// Uses the calendar's current month and year, for example 29 for February in a leap year.
		return currentCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
	}
	

	@Override
	protected CharSequence getItemText(int index) {
		// Index 0 is day 1, and index 4 formats as 05 before the suffix.
		currentCalendar.set(Calendar.DAY_OF_MONTH, index +1);
		Calendar time = Calendar.getInstance();
		// Today is matched by both year and day of year, so the same day in another year is not
		// marked.
		if (time.get(Calendar.YEAR) == currentCalendar.get(Calendar.YEAR) && time.get(Calendar.DAY_OF_YEAR) == currentCalendar.get(Calendar.DAY_OF_YEAR)) {
			return format.format(currentCalendar.getTime()) + "今天";
		} else {
			return format.format(currentCalendar.getTime());
		}
	}

}
