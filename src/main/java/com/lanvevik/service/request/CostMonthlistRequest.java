/*
 * Holds a token and a month string. The two-argument constructor takes token first, then month.
 */
package com.lanvevik.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

public class CostMonthlistRequest extends ServiceRequest {
    public String month = "";
    public String token = "";

    public CostMonthlistRequest() {
    }

    public CostMonthlistRequest(String token, String month) {
        this.token = token;
        this.month = month;
    }
}
