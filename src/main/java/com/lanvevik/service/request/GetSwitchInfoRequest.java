package com.lanvevik.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

/**
 * Description : 服务器管理-获取物理开关信息
 */
public class GetSwitchInfoRequest extends ServiceRequest {

    /**
     * OBD访问凭证
     */
    public String token = "";
    /**
     * 用户ID
     */
    public String user_id = "";
    /**
     * OBD ID
     */
    public String obd_id = "";

    /**
     * <strong>Description : </strong> 构造函数
     */
    public GetSwitchInfoRequest() {
    }

}
