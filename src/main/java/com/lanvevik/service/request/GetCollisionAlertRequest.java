/*
 * Field-only holder; token stays an empty string until the caller assigns it.
 */
package com.lanvevik.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

/**
 * Token-only request for the collision alert setting.
 */
public class GetCollisionAlertRequest extends ServiceRequest {
    public String token = "";
}
