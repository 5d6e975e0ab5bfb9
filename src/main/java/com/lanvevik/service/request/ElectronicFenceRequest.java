/*
 * Field-only request; latitude, longitude and range travel as strings, so callers format the
 * numbers before assigning them.
 */
package com.lanvevik.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

/**
 * Saves the geofence: switch, centre and range.
 */
public class ElectronicFenceRequest extends ServiceRequest {
    public String isOpen = "";
    public String latitude = "";
    public String longitude = "";
    public String range = "";
    public String token = "";
}
