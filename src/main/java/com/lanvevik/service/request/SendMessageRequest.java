/*
 * Field-only request; areaCode goes with phone, both as strings, and no token is carried.
 */
package com.lanvevik.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

/**
 * Sends the registration SMS code.
 */
public class SendMessageRequest extends ServiceRequest {
    public String phone = "";
    public String areaCode = "";
}
