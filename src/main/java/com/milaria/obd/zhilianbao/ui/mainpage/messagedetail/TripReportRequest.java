/*
 * Gives child pages read access to two stored report responses.
 */
package com.milaria.obd.zhilianbao.ui.mainpage.messagedetail;

public interface TripReportRequest<T,E> {
    T requestCoolantReport();
    E requestSpeedReport();
}
