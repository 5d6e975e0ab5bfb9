package com.lanvevik.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

/**
 * Reply to lending the car (no field is read).
 */
public class ByCarResponse extends ServiceResponse {
}
