/*
 * Field-only holder; token stays an empty string unless the caller sets it.
 */
package com.lanvevik.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

/**
 * Token-only request for the car position.
 */
public class GetCarGpsRequest extends ServiceRequest {
    public String token = "";
}
