/*
 * Field-only request; lat and lng are strings, so callers format the coordinates before assigning
 * them.
 */
package com.lanvevik.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

/**
 * Details of the place at a point.
 */
public class QueryDetailByGpsRequest extends ServiceRequest {
    public String lat = "";
    public String lng = "";
    public String token = "";
}
