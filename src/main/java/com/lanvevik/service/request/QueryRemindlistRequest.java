package com.lanvevik.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

/**
 * Description : 查询提醒
 */
public class QueryRemindlistRequest extends ServiceRequest {

    /**
     * 登录凭证
     */
    public String token = "";
    /**
     * 查询的日期,日期格式必须为:yyyy-mm-dd,时间以北京时间为准
     */
    public String date = "";

    /**
     * <strong>Description : </strong> 构造函数
     */
    public QueryRemindlistRequest() {
    }

    /**
     * <strong>Description : </strong> 构造函数
     *
     * @param date
     * @param token
     */
    public QueryRemindlistRequest(String date, String token) {
        // The date comes before the token. The date must be yyyy-mm-dd, for example "2015-04-02".
        this.date = date;
        this.token = token;
    }
}
