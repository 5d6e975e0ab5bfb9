/*
 * Holds a start_date and end_date range, a big_type_code and a token, all as strings.
 */
package com.lanvevik.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

public class CostTypelistRequest extends ServiceRequest {
    public String token = "";
    public String big_type_code = "";
    public String end_date = "";
    public String start_date = "";

    public CostTypelistRequest() {
    }

    /**
     * Parameters run start_date, end_date, big_type_code, token, with token last. A positional
     * mix-up still compiles because every parameter is a String.
     */
    public CostTypelistRequest(String start_date, String end_date,
                               String big_type_code, String token) {
        this.start_date = start_date;
        this.end_date = end_date;
        this.big_type_code = big_type_code;
        this.token = token;
    }
}
