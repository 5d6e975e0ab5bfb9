/*
 * Bundles a token, obd_id and plate_num with engine_code, user_id and vin_code. The six-argument
 * constructor assigns each field from the parameter of the same name, in that order.
 */
package com.lanvevik.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

public class Add2DeleteViolationRequest extends ServiceRequest {
    public String token = "";
    public String obd_id = "";
    public String plate_num = "";
    /**
     * These last three fields have no initializer, so after the no-argument constructor they are
     * null while token, obd_id and plate_num are empty strings.
     */
    public String engine_code;
    public String user_id;
    public String vin_code;

    public Add2DeleteViolationRequest() {
    }

    public Add2DeleteViolationRequest(String token, String obd_id, String plate_num, String engine_code, String user_id, String vin_code) {
        this.token = token;
        this.obd_id = obd_id;
        this.plate_num = plate_num;
        this.engine_code = engine_code;
        this.user_id = user_id;
        this.vin_code = vin_code;
    }
}
