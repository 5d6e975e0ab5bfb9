/*
 * Holds a token and a day string. The two-argument constructor takes token first, then day.
 */
package com.lanvevik.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

public class CostDaylistRequest extends ServiceRequest {
    public String day = "";
    public String token = "";

    public CostDaylistRequest() {
    }

    public CostDaylistRequest(String token, String day) {
        this.token = token;
        this.day = day;
    }
}
