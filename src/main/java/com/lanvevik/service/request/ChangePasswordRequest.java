/*
 * Holds phone, vCode and password for a password change, each empty until set.
 */
package com.lanvevik.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

public class ChangePasswordRequest extends ServiceRequest {
    public String password = "";
    public String phone = "";
    public String vCode = "";

    public ChangePasswordRequest() {
    }

    /**
     * Phone, verification code and password are all assigned here.
     */
    public ChangePasswordRequest(String phone, String vCode, String password) {
        this.phone = phone;
        this.vCode = vCode;
        this.password = password;
    }
}
