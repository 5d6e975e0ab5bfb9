/*
 * Field-only request; it carries no token, only the phone number and the password.
 */
package com.lanvevik.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

/**
 * Registers a phone number with a password.
 */
public class RegisterRequest extends ServiceRequest {
    public String phone = "";
    public String password = "";
}
