package com.lanvevik.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

/**
 * Description : 获取OBD版本升级
 */
public class GetObdVersioRequest extends ServiceRequest {

    /**
     * 访问凭证
     */
    public String token = "";

    /**
     * Has no default meaning beyond the empty string. It is set only through the two-argument
     * constructor or directly.
     */
    public String obdId = "";

    /**
     * <strong>Description : </strong> 构造函数
     */
    public GetObdVersioRequest() {

    }

    /**
     * <strong>Description : </strong> 构造函数
     *
     * @param obdId
     * @param token
     */
    public GetObdVersioRequest(String obdId, String token) {
        // The OBD ID comes before the token here. Both are strings, so swapping them compiles but
        // sends wrong values.
        this.obdId = obdId;
        this.token = token;
    }
}
