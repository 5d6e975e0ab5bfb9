/*
 * Carries the session token and the borrower's userName; the two-argument constructor sets both,
 * and the no-argument one leaves both as empty strings.
 */
package com.lanvevik.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

/**
 * Lends the car to a user.
 */
public class ByCarRequest extends ServiceRequest {
    public String token = "";
    public String userName = "";

    public ByCarRequest() {
    }

    public ByCarRequest(String token, String userName) {
        this.token = token;
        this.userName = userName;
    }
}
