/*
 * Field-only request; page is the page number as a string, and token the session.
 */
package com.lanvevik.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

/**
 * One page of the user's car status shares.
 */
public class ListShareInfoRequest extends ServiceRequest {
    public String page = "";
    public String token = "";
}
