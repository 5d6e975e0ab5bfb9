/*
 * Holds token, page and pageSize as strings; the three-argument constructor sets them in that
 * order, and the empty one leaves all three empty.
 */
package com.lanvevik.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

/**
 * Car loan history; the callers leave page and pageSize empty.
 */
public class ListByCarRequest extends ServiceRequest {
    public String token = "";
    public String page = "";
    public String pageSize = "";

    public ListByCarRequest() {
    }

    public ListByCarRequest(String token, String page, String pageSize) {
        this.token = token;
        this.page = page;
        this.pageSize = pageSize;
    }
}
