package com.lanvevik.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

/**
 * Car category list (no field is read).
 */
public class QueryCarCategoryListResponse extends ServiceResponse {
}
