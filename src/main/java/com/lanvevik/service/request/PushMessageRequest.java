package com.lanvevik.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

/**
 * Description : 推送消息
 */
public class PushMessageRequest extends ServiceRequest {

    /**
     * 访问凭证
     */
    public String token = "";
    /**
     * 查询的日期,日期格式必须为:yyyy-mm-dd,时间以北京时间为准
     */
    public String date = "";


    /**
     * The no-argument constructor leaves token and date as empty strings.
     */
    public PushMessageRequest() {

    }

    /**
     * <strong>Description : </strong> 构造函数
     *
     * @param date
     * @param token
     */
    public PushMessageRequest(String date, String token) {
        // The date comes first and the token second. The date must be yyyy-mm-dd.
        this.date = date;
        this.token = token;
    }


}
