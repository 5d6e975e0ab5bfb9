package com.lanvevik.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

/**
 * Description : 查询违规记录(类似云开车)
 */
public class ListViolation2Request2 extends ServiceRequest {

    /**
     * obd访问凭证
     */
    public String token = "";
    /**
     * 城市区号
     */
    public String city_code = "";
    /**
     * 车牌号
     */
    public String platenum = "";
    /**
     * 车架号
     */
    public String vin_code = "";
    /**
     * 车辆发动机号
     */
    public String engine_code;

    /**
     * <strong>Description : </strong> 构造函数
     */
    public ListViolation2Request2() {

    }

    /**
     * <strong>Description : </strong> 构造函数
     *
     * @param token
     * @param city_code
     * @param engine_code
     * @param platenum
     * @param vin_code
     */
    public ListViolation2Request2(String token, String city_code, String engine_code, String platenum, String vin_code) {
        // The constructor takes engine_code third, between city_code and platenum. engine_code has
        // no initializer, so it stays null when the no-argument constructor is used.
        this.token = token;
        this.city_code = city_code;
        this.engine_code = engine_code;
        this.platenum = platenum;
        this.vin_code = vin_code;
    }
}
