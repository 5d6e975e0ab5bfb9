/*
 * Field-only holder; token defaults to an empty string until set.
 */
package com.lanvevik.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

/**
 * Token-only request for the user's cars.
 */
public class ListCarRequest extends ServiceRequest {
    public String token = "";
}
