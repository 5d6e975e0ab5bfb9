package com.lanvevik.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

/**
 * Description : 消息中心：消息详情页---反馈页面提交
 */
public class MessageDetailFeedBackRequest extends ServiceRequest {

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
     * 评价
     */
    public String evaluate = "";
    /**
     * 反馈内容
     */
    public String content = "";

    /**
     * <strong>Description : </strong> 构造函数
     */
    public MessageDetailFeedBackRequest() {

    }

    /**
     * <strong>Description : </strong> 构造函数
     *
     * @param token
     * @param msg_id
     * @param msg_type
     * @param evaluate
     * @param content
     */
    public MessageDetailFeedBackRequest(String token, String msg_id, String msg_type, String evaluate, String content) {
        // The order is token, msg_id, msg_type, evaluate, content. evaluate and content are stored
        // as given, with no length or empty check.
        this.token = token;
        this.msg_id = msg_id;
        this.msg_type = msg_type;
        this.evaluate = evaluate;
        this.content = content;
    }
}
