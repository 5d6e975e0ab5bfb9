package com.lanvevik.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

/**
 * Description :  获取VIN码.
 */
public class QueryVinRequest extends ServiceRequest {

    /**
     * token.
     */
    public String token = "";

    /**
     * <strong>Description : </strong> 构造函数
     */
    public QueryVinRequest() {

    }

    /**
     * <strong>Description : </strong> 查询车辆VIN码
     *
     * @param token
     */
    public QueryVinRequest(String token) {
        // The token is the only field. It is stored as given.
        this.token = token;
    }
}
