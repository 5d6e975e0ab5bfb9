/*
 * Holds token and parentId; ask with "0" for provinces, then with a province id for its cities,
 * using the two-argument constructor.
 */
package com.lanvevik.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

/**
 * Cities below parentId ("0" = provinces).
 */
public class ListCityRequest extends ServiceRequest {
    public String token = "";
    public String parentId = "";

    public ListCityRequest() {
    }

    public ListCityRequest(String token, String parentId) {
        this.token = token;
        this.parentId = parentId;
    }
}
