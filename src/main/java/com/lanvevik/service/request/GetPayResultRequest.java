package com.lanvevik.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

/**
 * Description : 支付
 */
public class GetPayResultRequest extends ServiceRequest {

    /**
     * 访问凭证
     */
    public String token = "";
    public String orderId = "";

    /**
     * <strong>Description : </strong> 构造函数
     *
     * @param token
     * @param orderId
     */
    public GetPayResultRequest(String token, String orderId) {
        // The token comes first and the order ID second. There is no no-argument constructor, so
        // both must be supplied.
        this.orderId = orderId;
        this.token = token;
    }
}
