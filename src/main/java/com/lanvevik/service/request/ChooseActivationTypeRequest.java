/*
 * Holds a token and an obd_id. No constructor is declared, so both stay empty until assigned
 * directly.
 */
package com.lanvevik.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

/**
 * 激活方式选择请求
 */
public class ChooseActivationTypeRequest extends ServiceRequest {
    public String token = "";
    public String obd_id = "";
}
