/*
 * Needs no token; pass a category id to go one level deeper, starting from "0" for the top.
 */
package com.lanvevik.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

/**
 * Car categories below parentId ("0" = brands).
 */
public class GetCarCategoryRequest extends ServiceRequest {
    public String parentId = "";

    public GetCarCategoryRequest() {
    }

    public GetCarCategoryRequest(String parentId) {
        this.parentId = parentId;
    }
}
