package com.lanvevik.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

/**
 * Description : 查询违规记录
 */
public class ListViolationRequest extends ServiceRequest {

    /**
     * 绑定车机ID
     */
    public String carId = "";
    /**
     * OBD访问凭证
     */
    public String token = "";
    /**
     * 只查看前7天信息 还是查看指定时间信息
     */
    public String day = "";

    /**
     * <strong>Description : </strong> 构造函数
     */
    public ListViolationRequest() {
    }

    /**
     * <strong>Description : </strong> 构造函数
     *
     * @param carId
     * @param token
     * @param day
     */
    public ListViolationRequest(String carId, String token, String day) {
        // carId comes before the token. day chooses between the last 7 days and a specific period.
        // It is sent exactly as given.
        this.carId = carId;
        this.token = token;
        this.day = day;
    }
}
