/*
 * Field-only request; oldpass holds the current password and password the new one, sent with the
 * session token.
 */
package com.lanvevik.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

/**
 * Changes the password.
 */
public class UpdatePasswordRequest extends ServiceRequest {
    public String oldpass = "";
    public String password = "";
    public String token = "";
}
