/*
 * Builds a month calendar in code: a header with the previous and next arrows around a year-month
 * title, a weekday row, and a Grid based on the app's CalendarView. This outer view holds the
 * borrow ranges. While the Grid builds each day view, it asks flagOf for that day and paints a
 * filled circle, a shade or nothing from the flags it gets back. refreshCalendar replaces the
 * ranges and hands the grid its own current day again; the arrows step the grid a month and
 * rewrite the title.
 */
package com.milaria.obd.zhilianbao.ui.borrowcar.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milaria.obd.zhilianbao.ui.programme.widget.CalendarView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Month calendar of the borrow records: a title with the previous/next month arrows, the weekday
 * names and the app's month grid (programme.widget.CalendarView), on which each borrow range is
 * marked: its first and last day (or its only day) filled, the days between shaded.
 */
public class ExtendedCalendarView extends LinearLayout {
	private static final int MARK = Color.parseColor("#F0A800");
	private static final int SHADE = Color.parseColor("#FFE082");

	/**
	 * This is a copy of the list given to refreshCalendar; flagOf reads it for every day view.
	 */
	private final List<SelectDate> ranges = new ArrayList<SelectDate>();
	private final TextView title;
	private final Grid grid;

	public ExtendedCalendarView(Context context) {
		this(context, null);
	}

	public ExtendedCalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		LinearLayout head = new LinearLayout(context);
		TextView previous = cell(context, "<");
		title = cell(context, "");
		TextView next = cell(context, ">");
		// The weights 1:3:1 give the title three fifths of the width and each arrow one fifth.
		head.addView(previous, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		head.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 3));
		head.addView(next, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		addView(head, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		LinearLayout week = new LinearLayout(context);
		// The seven names get equal weight, one column each, starting from Sunday.
		for (String name : new String[]{"日", "一", "二", "三", "四", "五", "六"}) {
			week.addView(cell(context, name), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		addView(week, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		grid = new Grid(context, this);
		addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// showTitle reads the grid's current day, so it must run after the grid has moved.
		previous.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				grid.showPreviousMonth();
				showTitle();
			}
		});
		next.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				grid.showNextMonth();
				showTitle();
			}
		});
		// The title is filled once here for the month the grid starts on.
		showTitle();
	}

	/** Marks these borrow ranges and redraws the shown month. */
	public void refreshCalendar(List<SelectDate> dates) {
		// A null list leaves no ranges, which clears every mark.
		ranges.clear();
		if (dates != null) {
			ranges.addAll(dates);
		}
		// Passing the grid's own current day keeps the same month on screen while the day views
		// pick up the new ranges.
		grid.setDate(grid.getCurrentDay());
	}

	private void showTitle() {
		Calendar month = grid.getCurrentDay();
		// Calendar.MONTH counts from 0, so March gives 2 and is shown as 3月.
		title.setText(month.get(Calendar.YEAR) + "年" + (month.get(Calendar.MONTH) + 1) + "月");
	}

	private static TextView cell(Context context, String text) {
		TextView view = new TextView(context);
		view.setText(text);
		view.setGravity(Gravity.CENTER);
		// The padding is 16 raw pixels, not dp.
		view.setPadding(0, 16, 0, 16);
		return view;
	}

	/** The flags of all ranges on this day. */
	int flagOf(Calendar day) {
		// MonthDay is built here with the month counted from 1.
		MonthDay date = new MonthDay(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH));
		int flag = MonthDay.NO_FLAG;
		for (SelectDate range : ranges) {
			// The results are OR-ed together starting from NO_FLAG, so a day that lies in several
			// ranges keeps the flags of all of them.
			flag |= range.getFlag(date);
		}
		return flag;
	}

	private static class Grid extends CalendarView {
		/**
		 * This field cannot be final because it is set only after the base constructor has run.
		 */
		private ExtendedCalendarView owner;

		Grid(Context context, ExtendedCalendarView owner) {
			super(context);
			this.owner = owner;
			// From the 1st, the base's month steps never overflow into the month after.
			currentDay.set(Calendar.DAY_OF_MONTH, 1);
			setDate(currentDay);
		}

		/** The base measures only bounded heights; inside a scroll view it gets a bounded one. */
		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
				// 1 << 16 is 65536 px, used as a loose AT_MOST cap in place of an unbounded
				// height.
				heightMeasureSpec = MeasureSpec.makeMeasureSpec(1 << 16, MeasureSpec.AT_MOST);
			}
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}

		/** Also runs from the base constructor, before owner is set: then no day is marked. */
		@Override
		public View getDayView(int dayType, Calendar calendar, View convertView) {
			// Every view this method returns comes from cell, so a recycled convertView is always
			// a TextView.
			TextView view = convertView == null ? cell(mContext, "") : (TextView) convertView;
			view.setText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
			// The MonthDay serves only for its flag tests; its zero date is never read.
			MonthDay day = new MonthDay(0, 0, 0);
			// Only days of the shown month (DAY_TYPE) can be marked; days from the months around
			// it stay plain and grey.
			day.flag = owner == null || dayType != DAY_TYPE ? MonthDay.NO_FLAG : owner.flagOf(calendar);
			// Every branch sets both the background and the text colour, because a recycled cell
			// would otherwise keep the look of the day it showed before.
			if (day.isBeginDay() || day.isEndDay() || day.isSameOneDay()) {
				GradientDrawable mark = new GradientDrawable();
				mark.setShape(GradientDrawable.OVAL);
				mark.setColor(MARK);
				view.setBackground(mark);
				view.setTextColor(Color.WHITE);
			} else if (day.isCenterDay()) {
				view.setBackgroundColor(SHADE);
				view.setTextColor(Color.BLACK);
			} else {
				view.setBackgroundColor(Color.TRANSPARENT);
				view.setTextColor(dayType == DAY_TYPE ? Color.BLACK : Color.rgb(166, 166, 166));
			}
			return view;
		}
	}
}
