package com.lanvevik.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

/**
 * Description : 绑定车机
 */
public class IvibindunbindRequest extends ServiceRequest {

    /**
     * 车机ID
     */
    public String ivi_id = "";
    /**
     * 绑定类型 0为绑定，1为解绑
     */
    public String operation = "";
    /**
     * OBD访问凭证
     */
    public String token = "";

    /**
     * <strong>Description : </strong> 构造函数
     */
    public IvibindunbindRequest() {
    }

    /**
     * <strong>Description : </strong> 构造函数
     * @param token
     * @param operation
     * @param ivi_id
     */
    public IvibindunbindRequest(String token, String operation, String ivi_id) {
        // operation takes "0" to bind and "1" to unbind. The value is not checked, so any other
        // string is sent as is.
        this.token = token;
        this.operation = operation;
        this.ivi_id = ivi_id;
    }
}
