package com.lanvevik.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

/**
 * Description : 支付
 */
public class GetPayHistoryRequest extends ServiceRequest {

    /**
     * Has no default meaning beyond the empty string. It is set by the constructor or directly.
     */
    public String obdId = "";

    /**
     * 访问凭证
     */
    public String token = "";

    /**
     * <strong>Description : </strong> 构造函数
     */
    public GetPayHistoryRequest() {
    }

    /**
     * <strong>Description : </strong> 构造函数
     *
     * @param token
     * @param obdId
     */
    public GetPayHistoryRequest(String token, String obdId) {
        // The token comes first and the OBD ID second, the reverse of GetObdVersioRequest.
        this.token = token;
        this.obdId = obdId;
    }

}
