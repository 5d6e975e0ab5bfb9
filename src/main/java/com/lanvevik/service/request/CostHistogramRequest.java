/*
 * Holds a token, a start_date and end_date range, and a big_type_code, all as strings.
 */
package com.lanvevik.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

public class CostHistogramRequest extends ServiceRequest {
    public String big_type_code = "";
    public String end_date = "";
    public String start_date = "";
    public String token = "";

    public CostHistogramRequest() {
    }

    /**
     * Dates are kept as given. No format or ordering check between start_date and end_date happens
     * here, so a reversed range passes through unchanged.
     */
    public CostHistogramRequest(String token, String start_date,
                                String end_date, String big_type_code) {
        this.token = token;
        this.start_date = start_date;
        this.end_date = end_date;
        this.big_type_code = big_type_code;
    }
}
