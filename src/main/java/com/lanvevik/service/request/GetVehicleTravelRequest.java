/*
 * Query parameters for a vehicle's real-time position, holding six string fields that all start
 * empty.
 */
package com.lanvevik.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

/**
 * Description : 查询指定车辆的实时位置
 */
public class GetVehicleTravelRequest extends ServiceRequest {

    public String vincode = "";
    public String tid = "";
    public String obdsn = "";
    public String date = "";
    public String checkcode = "";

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
    public GetVehicleTravelRequest() {
    }

    /**
     * Parameters run alphabetically (app, checkcode, date, obdsn, tid, vincode), which differs
     * from field order; because all are strings, a wrong order compiles but sends misplaced
     * values.
     */
    public GetVehicleTravelRequest(String app, String checkcode, String date, String obdsn, String tid, String vincode) {
        this.app = app;
        this.checkcode = checkcode;
        this.date = date;
        this.obdsn = obdsn;
        this.tid = tid;
        this.vincode = vincode;
    }
}
