package com.lanvevik.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

/**
 * Description : 提醒首页
 */
public class GetRemindTaglistRequest extends ServiceRequest {

    /**
     * 登录凭证
     */
    public String token = "";

    /**
     * <strong>Description : </strong> 构造函数
     */
    public GetRemindTaglistRequest() {
    }

    /**
     * <strong>Description : </strong> 构造函数
     * @param token
     */
    public GetRemindTaglistRequest(String token) {
        // The token is the only field. It is stored as given.
        this.token = token;
    }
}
