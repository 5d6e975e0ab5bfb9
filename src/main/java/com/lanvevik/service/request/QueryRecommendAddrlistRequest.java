/*
 * Field-only holder; token stays an empty string unless the caller assigns it.
 */
package com.lanvevik.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

/**
 * Token-only request for recommended addresses.
 */
public class QueryRecommendAddrlistRequest extends ServiceRequest {
    public String token = "";
}
