/*
 * Field-only request; page selects the page as a string, and token identifies the asking user.
 */
package com.lanvevik.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

/**
 * One page of the people who share their car with the user.
 */
public class LoveListRequest extends ServiceRequest {
    public String page = "";
    public String token = "";
}
