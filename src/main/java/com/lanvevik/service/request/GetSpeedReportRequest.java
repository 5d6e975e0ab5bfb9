package com.lanvevik.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

/**
 * Description : 超速点详情。当前隶属安全报告首页。
 */
public class GetSpeedReportRequest extends ServiceRequest {

    /**
     * tid, obdid and token are all filled by the three-argument constructor, in the order token,
     * obdid, tid.
     */
    public String tid = "";
    public String obdid = "";
    /**
     * OBD访问凭证
     */
    public String token = "";

    /**
     * <strong>Description : </strong> 构造函数
     */
    public GetSpeedReportRequest() {

    }

    /**
     * <strong>Description : </strong> 构造函数
     *
     * @param token
     * @param obdid
     * @param tid
     */
    public GetSpeedReportRequest(String token, String obdid, String tid) {
        // The parameter order token, obdid, tid is the reverse of the field declaration order.
        this.token = token;
        this.obdid = obdid;
        this.tid = tid;
    }
}
