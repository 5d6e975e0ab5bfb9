/*
 * Holds obdsn, vincode, locus, transAddress and checkcode as strings, all empty after the
 * no-argument constructor.
 */
package com.lanvevik.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

public class CarPositionRequest extends ServiceRequest {
    public String obdsn = "";
    public String vincode = "";
    public String locus = "";
    public String transAddress = "";
    public String checkcode = "";

    public CarPositionRequest() {
    }

    /**
     * checkcode is the third parameter but the last field, and locus and transAddress follow it,
     * so positional calls must use this order.
     */
    public CarPositionRequest(String obdsn, String vincode,
                              String checkcode, String locus, String transAddress) {
        this.obdsn = obdsn;
        this.vincode = vincode;
        this.locus = locus;
        this.transAddress = transAddress;
        this.checkcode = checkcode;
    }
}
