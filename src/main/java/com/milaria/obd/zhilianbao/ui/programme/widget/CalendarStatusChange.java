/*
 * Receives the pager's develop or close status as its animation starts, ends or is cancelled.
 */
package com.milaria.obd.zhilianbao.ui.programme.widget;

public interface CalendarStatusChange {
    void onStatusChange(int status);
}
