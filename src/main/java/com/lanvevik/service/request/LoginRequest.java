package com.lanvevik.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

/**
 * Description : 用户登录
 */
public class LoginRequest extends ServiceRequest {

    /**
     * 终端设备号：device_id
     */
    public String deviceNum = "";

    /**
     * PUSH服务 Cid
     */
    public String phoneDeviceNum = "";

    /**
     * 下载平台
     */
    public String downPlatform = "";

    /**
     * 应用版本号
     */
    public String appVersion = "";

    /**
     * 应用类型
     */
    public String appType = "";

    /**
     * 手机型号
     */
    public String phonemodel = "";
    /**
     * 登陆密码
     */
    public String password = "";
    /**
     * 手机号
     */
    public String phone = "";

    /**
     * 手机系统
     */
    public String sysVersion = "";

    /**
     * <strong>Description : </strong> 构造函数
     */
    public LoginRequest() {
    }

    /**
     * <strong>Description : </strong> 构造函数
     *
     * @param phone
     * @param password
     * @param phonemodel
     * @param appType
     * @param appVersion
     * @param downPlatform
     * @param deviceNum
     * @param phoneDeviceNum
     */
    public LoginRequest(String phone, String password, String phonemodel, String appType, String appVersion, String downPlatform, String deviceNum, String phoneDeviceNum) {
        // The eight arguments are all Strings, in the order phone, password, phonemodel, appType,
        // appVersion, downPlatform, deviceNum, phoneDeviceNum. A misordered call still compiles.
        // sysVersion is not set here and stays an empty string unless assigned.
        this.phone = phone;
        this.password = password;
        this.phonemodel = phonemodel;
        this.appType = appType;
        this.appVersion = appVersion;
        this.downPlatform = downPlatform;
        this.deviceNum = deviceNum;
        this.phoneDeviceNum = phoneDeviceNum;
    }


}
