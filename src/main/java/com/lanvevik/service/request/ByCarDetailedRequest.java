/*
 * Holds the token, the device id and the loan id bid; the three-argument constructor fills them in
 * that order, and the empty one leaves all three empty.
 */
package com.lanvevik.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

/**
 * Trip details of one car loan.
 */
public class ByCarDetailedRequest extends ServiceRequest {
    public String token = "";
    public String obdId = "";
    public String bid = "";

    public ByCarDetailedRequest() {
    }

    public ByCarDetailedRequest(String token, String obdId, String bid) {
        this.token = token;
        this.obdId = obdId;
        this.bid = bid;
    }
}
