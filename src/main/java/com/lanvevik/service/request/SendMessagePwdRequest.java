/*
 * Field-only request; only the phone number is sent, with no token or area code.
 */
package com.lanvevik.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

/**
 * Sends the password reset SMS code.
 */
public class SendMessagePwdRequest extends ServiceRequest {
    public String phone = "";
}
