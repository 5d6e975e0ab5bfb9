package com.lanvevik.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

/**
 * Description : 首页, URL 分隔符使用 | 分隔 , 128 字节
 */
public class IndexRequest extends ServiceRequest {

    /**
     * URL 分隔符使用 | 分隔 , 128 字节.
     */
    public String locus = "";

    /**
     * 校验码.
     */
    public String checkcode = "";

    /**
     * 车辆识别码, 字串长度,  17 位.
     */
    public String vincode = "";

    /**
     * Has no field comment. It is the first argument of the five-argument constructor.
     */
    public String obdsn = "";

    /**
     * Has no field comment. It is the last argument of the five-argument constructor.
     */
    public String date = "";

    /**
     * <strong>Description : </strong> 构造函数
     */
    public IndexRequest() {

    }

    /**
     * <strong>Description : </strong> index 请求.
     *
     * @param obdsn
     * @param vincode
     * @param checkcode
     * @param locus
     * @param date
     */
    public IndexRequest(String obdsn, String vincode, String checkcode, String locus, String date) {
        // The order is obdsn, vincode, checkcode, locus, date. vincode is expected to be 17
        // characters. locus holds URLs joined by "|", limited to 128 bytes.
        this.obdsn = obdsn;
        this.vincode = vincode;
        this.checkcode = checkcode;
        this.locus = locus;
        this.date = date;
    }


}
