/*
 * Holds app, obdsn, vincode, checkcode and date as strings. It offers a full constructor and a
 * shorter one that omits date.
 */
package com.lanvevik.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

public class DiagnosisCarRequest extends ServiceRequest {
    public String checkcode = "";
    public String vincode = "";
    public String obdsn = "";
    public String app = "";
    public String date = "";

    public DiagnosisCarRequest() {
    }

    public DiagnosisCarRequest(String app, String obdsn, String vincode,
                               String checkcode, String date) {
        this.app = app;
        this.obdsn = obdsn;
        this.vincode = vincode;
        this.checkcode = checkcode;
        this.date = date;
    }

    /**
     * Delegates with date set to null, not the empty default. For example, new
     * DiagnosisCarRequest("a", "b", "c", "d") leaves date null, while the no-argument constructor
     * leaves it empty.
     */
    public DiagnosisCarRequest(String app, String obdsn, String vincode,
                               String checkcode) {
        this(app, obdsn, vincode, checkcode, null);
    }
}
