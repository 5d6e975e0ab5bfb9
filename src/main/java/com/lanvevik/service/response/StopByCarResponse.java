package com.lanvevik.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

/**
 * Reply to ending a car loan (no field is read).
 */
public class StopByCarResponse extends ServiceResponse {
}
