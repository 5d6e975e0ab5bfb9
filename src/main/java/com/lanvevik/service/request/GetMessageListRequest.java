package com.lanvevik.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

/**
 * Description : 消息记录
 */
public class GetMessageListRequest extends ServiceRequest {

    /**
     * 访问OBD凭证
     */
    public String token = "";
    /**
     * 查询的日期,日期格式必须为:yyyy-mm-dd,时间以北京时间为准
     */
    public String date = "";
    /**
     * 消息类型，多个消息用豆号隔开,为空为消息中心页面
     */
    public String msg_type = "";
    /**
     * 排序类型,1:新消息的在前，2:旧消息在前
     */
    public String order_by = "";

    /**
     * <strong>Description : </strong> 构造函数
     */
    public GetMessageListRequest() {

    }

    /**
     * <strong>Description : </strong> 构造函数
     *
     * @param date
     * @param token
     * @param msg_type
     * @param order_by
     */
    public GetMessageListRequest(String date, String token, String msg_type, String order_by) {
        // The date comes first and the token second, and all four are strings, so a wrong order
        // still compiles. The date must be yyyy-mm-dd, for example "2015-04-02". order_by takes
        // "1" or "2".
        this.date = date;
        this.token = token;
        this.msg_type = msg_type;
        this.order_by = order_by;
    }
}
