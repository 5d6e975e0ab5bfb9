/*
 * Holds an id and a token together with cost details: money, big_type_code, small_type_name,
 * address, lat, lng, remark, cost_time, value1 and value2. The twelve-argument constructor sets
 * each field, and the no-argument one leaves all of them empty.
 */
package com.lanvevik.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

public class CostUpdateRequest extends ServiceRequest {
    public String value2 = "";
    public String value1 = "";
    public String cost_time = "";
    public String remark = "";
    public String lng = "";
    public String lat = "";
    public String address = "";
    public String small_type_name = "";
    public String big_type_code = "";
    public String money = "";
    /**
     * This request carries an id where the add request in this package carries obd_id. The other
     * cost fields match by name.
     */
    public String id = "";
    public String token = "";

    public CostUpdateRequest() {
    }

    /**
     * The order is token, id, money, then the details, with cost_time before value1 and value2. In
     * the add request, cost_time comes after them, so the two constructors are not interchangeable
     * by position.
     */
    public CostUpdateRequest(String token, String id, String money,
                             String big_type_code, String small_type_name, String address,
                             String lat, String lng, String remark, String cost_time,
                             String value1, String value2) {

        this.token = token;
        this.id = id;
        this.money = money;
        this.big_type_code = big_type_code;
        this.small_type_name = small_type_name;
        this.address = address;
        this.lat = lat;
        this.lng = lng;
        this.remark = remark;
        this.cost_time = cost_time;
        this.value1 = value1;
        this.value2 = value2;
    }
}
