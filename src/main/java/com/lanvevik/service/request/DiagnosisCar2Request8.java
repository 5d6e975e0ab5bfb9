/*
 * Holds app, token, sid, obdsn, vincode and his as strings, all empty after the no-argument
 * constructor.
 */
package com.lanvevik.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

public class DiagnosisCar2Request8 extends ServiceRequest {
    public String app = "";
    public String token = "";
    public String sid = "";
    public String obdsn = "";
    public String vincode = "";
    public String his = "";

    public DiagnosisCar2Request8() {
    }

    /**
     * The six parameters map one to one, in declaration order. All are strings, so a swapped pair
     * compiles, and null arguments replace the empty defaults.
     */
    public DiagnosisCar2Request8(String app, String token, String sid, String obdsn,
                                 String vincode, String his) {
        this.app = app;
        this.token = token;
        this.sid = sid;
        this.obdsn = obdsn;
        this.vincode = vincode;
        this.his = his;
    }
}
