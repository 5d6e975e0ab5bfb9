package com.lanvevik.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

/**
 * Description : 支付
 */
public class GetPayOrder extends ServiceRequest {

    /**
     * 访问凭证
     */
    public String token = "";
    /**
     * Has no default meaning beyond the empty string. It is set only by the constructor.
     */
    public String obdId = "";
    /**
     * 套餐ID
     */
    public String setNumber = "";
    /**
     * 使用年限
     */
    public String useYear = "";
    /**
     * 用户名
     */
    public String userName = "";
    /**
     * 手机号
     */
    public String phone = "";
    /**
     * 购买类型
     */
    public String payType = "";

    /**
     * <strong>Description : </strong> 构造函数
     *
     * @param token
     * @param obdId
     */
    public GetPayOrder(String token, String obdId) {
        // Only the token and obdId are set here. setNumber, useYear, userName, phone and payType
        // stay empty strings until assigned directly. There is no no-argument constructor.
        this.obdId = obdId;
        this.token = token;
    }
}
