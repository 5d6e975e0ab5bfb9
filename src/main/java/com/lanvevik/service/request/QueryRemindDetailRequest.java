package com.lanvevik.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

/**
 * Description : 提醒详情
 */
public class QueryRemindDetailRequest extends ServiceRequest {

    /**
     * 登录凭证
     */
    public String token = "";
    /**
     * 提醒id
     */
    public String id = "";

    /**
     * <strong>Description : </strong> 构造函数
     */
    public QueryRemindDetailRequest() {
    }

    /**
     * <strong>Description : </strong> 构造函数
     *
     * @param id
     * @param token
     */
    public QueryRemindDetailRequest(String id, String token) {
        // The reminder ID comes before the token.
        this.id = id;
        this.token = token;
    }
}
