/*
 * Holds androidVersion, token and busName as strings, all empty after the no-argument constructor.
 */
package com.lanvevik.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

public class CheckVersionRequest extends ServiceRequest {
    public String androidVersion = "";
    public String token = "";
    public String busName = "";

    public CheckVersionRequest(){}

    /**
     * Arguments map in declaration order: androidVersion, token, busName. Values are stored as
     * given, including null.
     */
    public CheckVersionRequest(String androidVersion, String token, String busName) {
        this.androidVersion = androidVersion;
        this.token = token;
        this.busName = busName;
    }
}
