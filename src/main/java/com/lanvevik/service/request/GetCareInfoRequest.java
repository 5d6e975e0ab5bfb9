/*
 * Field-only request; obdsn, vincode and phone identify the cared person's car, and token the
 * asking user.
 */
package com.lanvevik.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

/**
 * Status of a cared person's car.
 */
public class GetCareInfoRequest extends ServiceRequest {
    public String obdsn = "";
    public String vincode = "";
    public String phone = "";
    public String token = "";
}
