package com.lanvevik.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

/**
 * Description : 清除地址详情.
 */
public class QueryHistoryAddrRequest extends ServiceRequest {


    /**
     * token.
     */
    public String token = "";


    /**
     * <strong>Description : </strong> 构造函数
     */
    public QueryHistoryAddrRequest() {

    }

    /**
     * <strong>Description : </strong> 查询地址详情.
     *
     * @param token
     */
    public QueryHistoryAddrRequest(String token) {
        // The token is the only field. It is stored as given.
        this.token = token;
    }
}
