package com.lanvevik.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

/**
 * Description : 消息中心：消息详情页---插拔
 */
public class GetMessageDetailPlugRequest extends ServiceRequest {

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
     * The no-argument constructor keeps the empty-string defaults. The caller must fill in token,
     * msg_id and msg_type afterwards.
     */
    public GetMessageDetailPlugRequest() {

    }

    /**
     * <strong>Description : </strong> 构造函数
     *
     * @param token
     * @param msg_id
     * @param msg_type
     */
    public GetMessageDetailPlugRequest(String token, String msg_id, String msg_type) {
        // Arguments come in the order token, message ID, type. A null argument replaces the
        // empty-string default with null.
        this.token = token;
        this.msg_id = msg_id;
        this.msg_type = msg_type;
    }
}
