package com.milaria.obd.zhilianbao.ui.programme.widget;

import java.util.Calendar;

/**
 * Callback that CalendarView stores to be handed the Calendar of a clicked day.
 */
public interface OnCalenderItemClickListener {
    void onItemClick(Calendar calendar);
}
