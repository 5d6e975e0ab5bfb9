/*
 * Names the loan record by bid, together with the token; construct with both values, or set them
 * on the empty instance.
 */
package com.lanvevik.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

/**
 * Deletes one car loan record.
 */
public class DelByCarRequest extends ServiceRequest {
    public String token = "";
    public String bid = "";

    public DelByCarRequest() {
    }

    public DelByCarRequest(String token, String bid) {
        this.token = token;
        this.bid = bid;
    }
}
