/*
 * Field-only request; vCode holds the SMS code to check against phone.
 */
package com.lanvevik.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

/**
 * Checks an SMS code.
 */
public class ValidPhoneCodeRequest extends ServiceRequest {
    public String phone = "";
    public String vCode = "";
}
