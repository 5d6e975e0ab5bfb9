package com.lanvevik.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

/**
 * Description : 消息中心：消息详情页---进入围栏
 */
public class GetMessageDetailFenceINRequest extends ServiceRequest {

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
    public GetMessageDetailFenceINRequest() {

    }

    /**
     * <strong>Description : </strong> 构造函数
     *
     * @param token
     * @param msg_id
     * @param msg_type
     */
    public GetMessageDetailFenceINRequest(String token, String msg_id, String msg_type) {
        // Arguments come in the order token, message ID, type. The values are stored unchanged, so
        // callers must pass the exact server strings.
        this.token = token;
        this.msg_id = msg_id;
        this.msg_type = msg_type;
    }
}
