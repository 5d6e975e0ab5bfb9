/*
 * Lets trip report pages pull coolant (T) and speed (E) reports from their host.
 */
package com.milaria.obd.zhilianbao.ui.mainpage.messagedetailviews;

public interface TripReportRequest<T,E> {
   T requestCoolantReport();

   E requestSpeedReport();
}
