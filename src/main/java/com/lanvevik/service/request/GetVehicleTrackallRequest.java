/*
 * Query parameters for a vehicle's track, identified by OBD hardware address, VIN and check code;
 * per its comment, an empty date reads the latest track and several days are comma-separated.
 */
package com.lanvevik.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

/**
 * Description : 查询车辆轨迹
 */
public class GetVehicleTrackallRequest extends ServiceRequest {

    /**
     * 1、空：读取最新轨迹；2、2015-04-02	3、2015-04-01,2015-04-02：读取多个GPS文件时，用英文逗号隔开。
     */
    public String date = "";

    /**
     * 校验码
     */
    public String checkcode = "";

    /**
     * VIN车辆识别码
     */
    public String vincode = "";

    /**
     * OBD硬件地址
     */
    public String obdsn = "";

    /**
     * 调用该接口的应用模块：p2pcar, ycbCar, off_ycbCar
     * p2pcar => P2P
     * ycbCar => 联网配置页面车辆检查实时
     * off_ycbCar => 断网配置页面车辆检查页面
     */
    public String app = "";

    /**
     * <strong>Description : </strong> 构造函数
     */
    public GetVehicleTrackallRequest() {
    }

    /**
     * Takes app first and date last, unlike the field declaration order; since all five are
     * strings, a swapped pair still compiles silently.
     */
    public GetVehicleTrackallRequest(String app, String obdsn, String vincode, String checkcode,
                                     String date) {
        this.app = app;
        this.obdsn = obdsn;
        this.vincode = vincode;
        this.checkcode = checkcode;
        this.date = date;
    }
}
