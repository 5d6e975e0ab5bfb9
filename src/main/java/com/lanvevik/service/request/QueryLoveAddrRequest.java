package com.lanvevik.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

/**
 * Description : 获取地址详情
 */
public class QueryLoveAddrRequest extends ServiceRequest {

    /**
     * 常用地点ID
     */
    public String love_id = "";

    /**
     * token.
     */
    public String token = "";

    /**
     * <strong>Description : </strong> 构造函数
     */
    public QueryLoveAddrRequest() {
    }

    /**
     * <strong>Description : </strong> 获取地址详情
     *
     * @param token
     * @param love_id
     */
    public QueryLoveAddrRequest(String token, String love_id) {
        // The token comes first, then the ID of the favourite place. Both are stored unchanged.
        this.token = token;
        this.love_id = love_id;
    }
}
