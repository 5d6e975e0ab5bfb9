/*
 * Converts between Calendar values and "yyyy-MM-dd" day strings and shifts such strings by a day.
 * Every call builds its own non-lenient SimpleDateFormat, so no formatter state is shared between
 * calls. Parsing feeds both the comparison and the one-day shifts. Text that does not parse falls
 * back to plain string handling instead of throwing.
 */
package com.milaria.obd.zhilianbao.ui.travelingtrack;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** Day strings in the form "yyyy-MM-dd". */
public class StringUtils {

    private static SimpleDateFormat format() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        // Non-lenient parsing rejects an out-of-range day such as the 30th of February instead of
        // rolling it into the next month.
        format.setLenient(false);
        return format;
    }

    /** The day of year, month (0-based, as in Calendar) and day. */
    public static String getStringTimeShort(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // clear() resets every field, including the time of day, so the result depends only on the
        // three arguments.
        calendar.clear();
        calendar.set(year, month, day);
        return getStringTimeShort(calendar);
    }

    public static String getStringTimeShort(Calendar calendar) {
        return format().format(calendar.getTime());
    }

    /** Today. */
    public static String getStringDateShort() {
        return getStringTimeShort(Calendar.getInstance());
    }

    /** The day, or null when the text is no day. */
    public static Calendar formatStringToDate(String date) {
        if (date == null) {
            return null;
        }
        try {
            Calendar calendar = Calendar.getInstance();
            // Trimming lets input with surrounding spaces parse.
            calendar.setTime(format().parse(date.trim()));
            return calendar;
        } catch (ParseException e) {
            return null;
        }
    }

    /** Negative, 0 or positive as day a is before, on or after day b; texts that are no day compare as text. */
    public static int compareDate(String a, String b) {
        Calendar first = formatStringToDate(a);
        Calendar second = formatStringToDate(b);
        if (first == null || second == null) {
            // Used when either side fails to parse; String.valueOf turns null into "null", so a
            // null argument compares as text and never throws here.
            return String.valueOf(a).compareTo(String.valueOf(b));
        }
        return first.compareTo(second);
    }

    /** The day before; a text that is no day comes back unchanged. */
    public static String getYesterday(String date) {
        return addDays(date, -1);
    }

    /** The day after; a text that is no day comes back unchanged. */
    public static String getTomorrow(String date) {
        return addDays(date, 1);
    }

    private static String addDays(String date, int days) {
        Calendar calendar = formatStringToDate(date);
        if (calendar == null) {
            return date;
        }
        // Calendar.add carries across month and year ends, so one day after the last day of a
        // month is the first day of the next.
        calendar.add(Calendar.DATE, days);
        return getStringTimeShort(calendar);
    }
}
