/*
 * Contract for requesting a month's calendar by tag and reading an int status.
 */
package com.milaria.obd.zhilianbao.ui.programme.widget;

import java.util.Calendar;

/**
 * 请求日历各种状态的时机与获取状态
 */
public interface RequestCalendarStatus {
    void requestCalendar(int tag, Calendar month);
    int getStatus();
}
