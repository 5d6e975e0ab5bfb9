/*
 * Describes one cost entry: money, big_type_code, small_type_name, an address with lat and lng, a
 * remark, value1 and value2, cost_time, obd_id and token. The twelve-argument constructor sets
 * every field, and the no-argument one leaves them all empty for direct assignment.
 */
package com.lanvevik.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

public class AddCostRequest extends ServiceRequest {
    /**
     * Money, coordinates and cost_time are all strings, so any number or time format is passed
     * through as given, with no parsing or checks here.
     */
    public String cost_time = "";
    public String value2 = "";
    public String value1 = "";
    public String remark = "";
    public String lng = "";
    public String lat = "";
    public String address = "";
    public String small_type_name = "";
    public String big_type_code = "";
    public String money = "";
    public String obd_id = "";
    public String token = "";

    public AddCostRequest() {
    }

    /**
     * The order starts with token and money and ends with cost_time, then obd_id, unlike the field
     * order. Positional calls must follow this list, since all twelve are strings and a swap still
     * compiles.
     */
    public AddCostRequest(String token, String money, String big_type_code,
                          String small_type_name, String address, String lat,
                          String lng, String remark, String value1, String value2,
                          String cost_time, String obd_id) {

        this.token = token;
        this.money = money;
        this.big_type_code = big_type_code;
        this.small_type_name = small_type_name;
        this.address = address;
        this.lat = lat;
        this.lng = lng;
        this.remark = remark;
        this.value1 = value1;
        this.value2 = value2;
        this.cost_time = cost_time;
        this.obd_id = obd_id;
    }
}
