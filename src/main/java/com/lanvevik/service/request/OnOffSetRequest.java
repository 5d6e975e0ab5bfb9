package com.lanvevik.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

/**
 * Description : 开关机设置-设置开关机提醒状态
 */
public class OnOffSetRequest extends ServiceRequest {

    /**
     * 访问凭证
     */
    public String token = "";
    /**
     * 是否设置开启0/1
     */
    public String onoff_flag = "";

    /**
     * <strong>Description : </strong> 构造函数
     */
    public OnOffSetRequest() {

    }

    /**
     * <strong>Description : </strong> 开关机设置-设置开关机提醒状态
     * @param token
     * @param onoff_flag
     */
    public OnOffSetRequest(String token, String onoff_flag) {
        // onoff_flag is "0" or "1". The value is stored without validation.
        this.token = token;
        this.onoff_flag = onoff_flag;
    }
}
