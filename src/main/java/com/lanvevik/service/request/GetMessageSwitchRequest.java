package com.lanvevik.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

/**
 * Description : 消息推送设置-获取开关状态
 */
public class GetMessageSwitchRequest extends ServiceRequest {

    /**
     * 访问凭证
     */
    public String token = "";

    /**
     * <strong>Description : </strong> 构造函数
     */
    public GetMessageSwitchRequest() {
    }

    /**
     * <strong>Description : </strong> 构造函数
     * @param token
     */
    public GetMessageSwitchRequest(String token) {
        // The token is the only field. It is stored as given.
        this.token = token;
    }
}
