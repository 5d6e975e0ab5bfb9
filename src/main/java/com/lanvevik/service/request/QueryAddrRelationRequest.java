package com.lanvevik.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

/**
 * Description : 获取地址详情
 */
public class QueryAddrRelationRequest extends ServiceRequest {

    /**
     * token.
     */
    public String token = "";
    /**
     * 地址id
     */
    public String address_id = "";

    /**
     * <strong>Description : </strong> 构造函数
     */
    public QueryAddrRelationRequest() {
    }

    /**
     * <strong>Description : </strong> 获取地址详情
     *
     * @param address_id
     * @param token
     */
    public QueryAddrRelationRequest(String address_id, String token) {
        // The address ID comes before the token here, unlike QueryAddrLoveRequest. Both are
        // Strings, so a swapped call compiles.
        this.address_id = address_id;
        this.token = token;
    }
}
