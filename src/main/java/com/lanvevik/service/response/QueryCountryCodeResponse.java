package com.lanvevik.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

/**
 * Country codes (no field is read).
 */
public class QueryCountryCodeResponse extends ServiceResponse {
}
