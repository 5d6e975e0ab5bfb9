/*
 * Like the single delete, but bids carries several ids in one string; the constructor stores it as
 * given, without splitting or checking it.
 */
package com.lanvevik.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

/**
 * Deletes several car loan records; bids is the joined id list.
 */
public class EmptyByCarRequest extends ServiceRequest {
    public String token = "";
    public String bids = "";

    public EmptyByCarRequest() {
    }

    public EmptyByCarRequest(String token, String bids) {
        this.token = token;
        this.bids = bids;
    }
}
