package com.lanvevik.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

/**
 * Description :  获取节点详细信息,内含：隐藏路线、移动详单的轨迹点.
 */
public class HiddenRouteInfoRequest extends ServiceRequest {

    /**
     * token.
     */
    public String token = "";

    /**
     * 行程ID.
     */
    public String tid = "";

    /**
     * <strong>Description : </strong> 构造函数
     */
    public HiddenRouteInfoRequest() {

    }

    /**
     * <strong>Description : </strong> 构造函数
     *
     * @param token
     * @param tid
     */
    public HiddenRouteInfoRequest(String token, String tid) {
        // The token comes first, then the trip ID. Both are stored unchanged.
        this.token = token;
        this.tid = tid;
    }
}
