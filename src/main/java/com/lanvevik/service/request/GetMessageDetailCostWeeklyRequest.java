package com.lanvevik.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

/**
 * Description : 消息中心：消息详情页---油费周报
 */
public class GetMessageDetailCostWeeklyRequest extends ServiceRequest {

    /**
     * 消息类型
     */
    public String msg_type = "";
    /**
     * 消息ID
     */
    public String msg_id = "";
    /**
     * 访问凭证
     */
    public String token = "";

    /**
     * The no-argument constructor leaves every field as an empty string, so all three must be set
     * before the request is sent.
     */
    public GetMessageDetailCostWeeklyRequest() {

    }

    /**
     * <strong>Description : </strong> 构造函数
     *
     * @param token
     * @param msg_id
     * @param msg_type
     */
    public GetMessageDetailCostWeeklyRequest(String token, String msg_id, String msg_type) {
        // Arguments come in the order token, message ID, type. The fields are copied as given,
        // with no check for null or empty values.
        this.token = token;
        this.msg_id = msg_id;
        this.msg_type = msg_type;
    }
}
