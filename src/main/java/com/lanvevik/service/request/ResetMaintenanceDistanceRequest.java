package com.lanvevik.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

/**
 * Description : 重置, 保养提醒-重置
 */
public class ResetMaintenanceDistanceRequest extends ServiceRequest {

    /**
     * token, 字串长度, 最大长度  255 .
     */
    public String token = "";

    /**
     * <strong>Description : </strong> 构造函数
     */
    public ResetMaintenanceDistanceRequest() {

    }

    /**
     * <strong>Description : </strong> 重置请求.
     *
     * @param token
     */
    public ResetMaintenanceDistanceRequest(String token) {
        // The token is the only field. The server accepts at most 255 characters.
        this.token = token;
    }


}
