package com.lanvevik.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

/**
 * Description :  汽车管家主日历 -- 汽车管家
 */
public class IndexCalendarInfRequest extends ServiceRequest {

    /**
     * token.
     */
    public String token = "";

    /**
     * <strong>Description : </strong> 构造函数
     */
    public IndexCalendarInfRequest() {

    }

    /**
     * <strong>Description : </strong> 构造函数
     *
     * @param token
     */
    public IndexCalendarInfRequest(String token) {
        // The token is the only field. It is stored as given.
        this.token = token;
    }
}
