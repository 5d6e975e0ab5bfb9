package com.lanvevik.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

/**
 * Description :开启/关闭提醒服务.
 */
public class RunningRemindRequest extends ServiceRequest {

    /**
     * token.
     */
    public String token = "";
    /**
     * 是否开启  "0"关闭   "1"开启.
     */
    public String mode = "";

    /**
     * <strong>Description : </strong> 构造函数
     */
    public RunningRemindRequest() {
    }

    /**
     * <strong>Description : </strong> 开启/关闭提醒服务
     *
     * @param token
     */
    public RunningRemindRequest(String token) {
        // Only the token is set here. mode keeps its empty default and must be set to "0" or "1"
        // separately.
        this.token = token;
    }
}
