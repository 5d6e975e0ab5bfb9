package com.lanvevik.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

/**
 * Description : 消息推送设置-设置开关状态
 */
public class MessageSwitchRequest extends ServiceRequest {

    /**
     * 访问凭证
     */
    public String token = "";
    /**
     * is_m_all，1全选, 0全不选，has_msg,检测到未成年人车辆上路,
     * is_msg_report,消息推送&定期报告开关,is_msg_oil,加油,
     * is_msg_fence,围栏,is_msg_fault,故障,is_msg_maintain,保养
     */
    public String set_type = "";
    /**
     * 是否设置开启0/1
     */
    public String is_open = "";

    /**
     * <strong>Description : </strong> 构造函数
     */
    public MessageSwitchRequest() {

    }

    /**
     * <strong>Description : </strong> 消息推送设置-设置开关状态
     * @param token
     * @param set_type
     * @param is_open
     */
    public MessageSwitchRequest(String token, String set_type, String is_open) {
        // set_type names one switch, for example "is_msg_fence". is_open is "0" or "1". "is_m_all"
        // with "1" selects all switches and with "0" clears them all.
        this.token = token;
        this.set_type = set_type;
        this.is_open = is_open;
    }
}
