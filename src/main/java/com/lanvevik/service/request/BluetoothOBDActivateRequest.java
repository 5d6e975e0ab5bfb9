/*
 * Holds token, obd_id, vin_code, active_time and active_status as empty strings. There is no
 * declared constructor, so callers create an instance empty and assign each field directly.
 */
package com.lanvevik.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

/**
 * 蓝牙OBD服务激活请求
 */

public class BluetoothOBDActivateRequest extends ServiceRequest {
    public String token = "";

    public String obd_id = "";
    /**
     * vin码
     */
    public String vin_code = "";
    /**
     * 终端激活时间
     */
    public String active_time = "";
    /**
     * 激活标记
     */
    public String active_status = "";
}
