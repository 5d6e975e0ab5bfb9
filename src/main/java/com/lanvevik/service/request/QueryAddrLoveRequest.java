package com.lanvevik.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

/**
 * Description : 清除地址详情.
 */
public class QueryAddrLoveRequest extends ServiceRequest {


    /**
     * 地址id.
     */
    public String address_id = "";

    /**
     * token.
     */
    public String token = "";

    /**
     * <strong>Description : </strong> 构造函数
     */
    public QueryAddrLoveRequest() {

    }

    /**
     * <strong>Description : </strong> 查询地址详情.
     *
     * @param token
     * @param address_id
     */
    public QueryAddrLoveRequest(String token, String address_id) {
        // The token comes before the address ID here, unlike QueryAddrRelationRequest.
        this.token = token;
        this.address_id = address_id;
    }
}
