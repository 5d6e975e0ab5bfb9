/*
 * Field-only request; lat and lng locate the point and address_id names the saved address, all as
 * strings.
 */
package com.lanvevik.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

/**
 * Details of a saved address at a point.
 */
public class QueryAddrDetailRequest extends ServiceRequest {
    public String lat = "";
    public String lng = "";
    public String address_id = "";
    public String token = "";
}
