package com.lanvevik.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

/**
 * Description : 消息中心：查看消息详情
 */
public class GetMessageDetailRequest extends ServiceRequest {

    /**
     * 访问凭证
     */
    public String token = "";
    /**
     * 消息ID，多个消息用豆号隔开
     */
    public String msg_id = "";

    /**
     * 消息类型，消息详情页接口中使用
     */
    public String msg_type = "";

    /**
     * <strong>Description : </strong> 构造函数
     */
    public GetMessageDetailRequest() {

    }

    /**
     * <strong>Description : </strong> 构造函数
     *
     * @param msg_id
     * @param token
     * @param msg_type
     */
    public GetMessageDetailRequest(String msg_id, String token, String msg_type) {
        // Unlike the detail-page requests, this constructor takes the message ID first and the
        // token second. Swapping them compiles silently, because both are strings. msg_id may hold
        // several IDs joined by commas, for example "11,12".
        this.msg_id = msg_id;
        this.token = token;
        this.msg_type = msg_type;
    }
}
