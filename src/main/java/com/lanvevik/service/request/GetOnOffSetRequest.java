package com.lanvevik.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

/**
 * Description : 开关机设置-获取开关机状态
 */
public class GetOnOffSetRequest extends ServiceRequest {

    /**
     * 访问凭证
     */
    public String token = "";

    /**
     * <strong>Description : </strong> 构造函数
     */
    public GetOnOffSetRequest() {

    }

    /**
     * <strong>Description : </strong> 构造函数
     * @param token
     */
    public GetOnOffSetRequest(String token) {
        // The token is the only field. It is stored as given.
        this.token = token;
    }
}
