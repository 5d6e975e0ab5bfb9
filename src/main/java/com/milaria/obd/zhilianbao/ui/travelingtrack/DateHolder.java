/*
 * A lazily created, process-wide holder for one time string, which starts empty and is read and
 * replaced through getTime and setTime.
 */
package com.milaria.obd.zhilianbao.ui.travelingtrack;

public class DateHolder {

    private static  DateHolder instance;

    public static DateHolder Instance() {
        if (instance == null) {
            instance = new DateHolder();
        }
        return instance;
    }
    public String Time = "";
    public String getTime() {
        return Time;
    }

    public void setTime(String time) {
        Time = time;
    }
}
