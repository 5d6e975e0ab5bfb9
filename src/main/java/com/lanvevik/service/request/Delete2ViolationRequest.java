/*
 * Holds a token, an obd_id and a car_id, all empty after the no-argument constructor. The
 * three-argument constructor sets them in declaration order.
 */
package com.lanvevik.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

public class Delete2ViolationRequest extends ServiceRequest {
    public String token = "";
    public String obd_id = "";
    public String car_id = "";

    public Delete2ViolationRequest() {
    }

    public Delete2ViolationRequest(String token, String obd_id, String car_id) {
        this.token = token;
        this.obd_id = obd_id;
        this.car_id = car_id;
    }
}
