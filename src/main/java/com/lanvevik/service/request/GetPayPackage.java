package com.lanvevik.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

/**
 * Description : 支付
 */
public class GetPayPackage extends ServiceRequest {

    /**
     * 登录凭证
     */
    public String token = "";

    /**
     * <strong>Description : </strong> 构造函数
     *
     * @param token
     * @param obdId
     */
    public GetPayPackage(String token, String obdId) {
        // Assigning obdId here is safe even though the field is declared below. Field initializers
        // run before the constructor body, so this value is not overwritten.
        this.obdId = obdId;
        this.token = token;
    }

    /**
     * obdId
     */

    public String obdId = "";

}
