/*
 * Holds a token, a big_type_code and a date, all empty after the no-argument constructor.
 */
package com.lanvevik.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

public class CostLocationRequest extends ServiceRequest {
    public String date = "";
    public String big_type_code = "";
    public String token = "";

    public CostLocationRequest() {
    }

    /**
     * The order is token, big_type_code, date, the reverse of the field declarations. Every value
     * is kept as given, including null.
     */
    public CostLocationRequest(String token, String big_type_code, String date) {
        this.token = token;
        this.big_type_code = big_type_code;
        this.date = date;
    }
}
