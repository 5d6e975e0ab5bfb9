package com.milaria.obd.zhilianbao.ui.programme.widget;

import java.util.Calendar;

/**
 * Receives the new Calendar after CalendarView or the pager changes the shown date.
 */
public interface OnDateChangeListener {
    void dateChange(Calendar date);
}
